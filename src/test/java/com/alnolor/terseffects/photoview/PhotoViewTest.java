package com.alnolor.terseffects.photoview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.alnolor.terseffects.AppHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * PhotoView: a two-finger pinch zooms the fitted photo, and one finger drags it while zoomed.
 */
@RunWith(RobolectricTestRunner.class)
public class PhotoViewTest {
    private long time;

    /** A touch event with one pointer per (x, y) pair. */
    private MotionEvent event(int action, float... xy) {
        time += 20;
        return AppHost.touchEvent(0, time, action, xy);
    }

    private static float[] values(PhotoView ptv) {
        float[] values = new float[9];
        ptv.getImageMatrix().getValues(values);
        return values;
    }

    @Test
    public void pinchEnlargesAndDragMovesWhileZoomed() {
        FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());
        PhotoView ptv = new PhotoView(RuntimeEnvironment.getApplication());
        parent.addView(ptv);
        ptv.setImageBitmap(Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888));
        parent.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        parent.layout(0, 0, 400, 400);
        assertEquals(2f, values(ptv)[Matrix.MSCALE_X], 0.01f);

        int second = 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT;
        ptv.dispatchTouchEvent(event(MotionEvent.ACTION_DOWN, 100, 200));
        ptv.dispatchTouchEvent(event(MotionEvent.ACTION_POINTER_DOWN | second, 100, 200, 300, 200));
        for (int step = 1; step <= 5; step++) {
            ptv.dispatchTouchEvent(event(MotionEvent.ACTION_MOVE, 100 - 20 * step, 200, 300 + 20 * step, 200));
        }
        ptv.dispatchTouchEvent(event(MotionEvent.ACTION_POINTER_UP | second, 0, 200, 400, 200));
        float[] zoomed = values(ptv);
        // the span grew from 200 to 400 px; the detector starts past its slop, so a little less than twice
        assertTrue(zoomed[Matrix.MSCALE_X] > 3f);

        ptv.dispatchTouchEvent(event(MotionEvent.ACTION_MOVE, 50, 230));
        ptv.dispatchTouchEvent(event(MotionEvent.ACTION_UP, 50, 230));
        float[] dragged = values(ptv);
        assertEquals(zoomed[Matrix.MSCALE_X], dragged[Matrix.MSCALE_X], 0.001f);
        assertEquals(zoomed[Matrix.MTRANS_X] + 50, dragged[Matrix.MTRANS_X], 0.01f);
    }
}
