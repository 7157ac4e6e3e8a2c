/*
 * Checks on a bare ImageGLSurfaceView, built without an activity, that setting a config under a
 * key already present replaces its text in place instead of moving the key to the end; the joined
 * config and the key map's order both show it.
 */
package org.wysaid.view;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;

import com.alnolor.terseffects.AppHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.wysaid.models.ConfigFilter;
import org.wysaid.nativePort.CGEImageHandler;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * A rule of the editor's image view that the history rests on.
 */
@RunWith(RobolectricTestRunner.class)
public class ImageGLSurfaceViewTest {

    @Test
    public void replacedKeyKeepsItsPlace() {
        ImageGLSurfaceView view = new ImageGLSurfaceView(RuntimeEnvironment.getApplication(), null);
        CGEImageHandler renderer = view.getImageHandler();
        view.setImageBitmap(Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888));
        view.setFilterWithConfig("filter", new ConfigFilter("Filter", "filter", "@adjust saturation 0", 0));
        view.setFilterWithConfig("adjust", new ConfigFilter("Adjust", "adjust", "@adjust contrast 1.4 ", 0));
        view.setFilterWithConfig("filter", new ConfigFilter("Filter", "filter", "@adjust exposure 0.1", 0));
        // "filter" was set first and replaced last, yet its new text still leads; the wait polls
        // because the renderer takes the config after queued work.
        AppHost.idleUntil(() -> "@adjust exposure 0.1 @adjust contrast 1.4 ".equals(renderer.getConfig()));
        assertEquals(Arrays.asList("filter", "adjust"), new ArrayList<>(view.getMapConfig().keySet()));
    }
}
