/*
 * Runs the editor's Effect tool in Robolectric and checks both what the screen shows and the
 * config text the renderer ends up holding. Each test starts a fresh editor through openEffect, so
 * the named child panel is already open. EditorUi's click and row let queued work finish, and its
 * config polls the renderer until a predicate holds, so checks after it see the finished update.
 */
package com.alnolor.terseffects.toolComponents;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.SeekBar;

import androidx.recyclerview.widget.RecyclerView;

import com.alnolor.terseffects.AppHost;
import com.alnolor.terseffects.R;
import com.alnolor.terseffects.activities.PhotoEditorActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.wysaid.view.ImageGLSurfaceView;

import java.util.Arrays;

/**
 * The Effect tool and its Light, Texture and Weather panels.
 */
@RunWith(RobolectricTestRunner.class)
public class EffectComponentTest {

    /**
     * The tool must be a label that rcv_effect lists, or EditorUi.tap fails its "not listed"
     * assertion.
     */
    private static PhotoEditorActivity openEffect(String tool) throws Exception {
        PhotoEditorActivity editor = AppHost.openEditor();
        EditorUi.openTool(editor, "Effect");
        EditorUi.tap(editor.findViewById(R.id.rcv_effect), tool);
        return editor;
    }

    /** The panel lists four tools; each opens in place of the child view; collapse and Back close it. */
    @Test
    public void childPanelsOpenAndClose() throws Exception {
        PhotoEditorActivity editor = openEffect("Light");
        RecyclerView rcvEffect = editor.findViewById(R.id.rcv_effect);
        assertEquals(Arrays.asList("Light", "Texture", "Weather", "Blend"), EditorUi.texts(rcvEffect));
        View rcvLight = editor.findViewById(R.id.rcv_light);
        assertTrue(rcvLight.isShown());
        // isShown is false once the view or any ancestor is not visible, so this holds whether
        // collapse hides the list itself or the panel around it.
        EditorUi.click(editor.findViewById(R.id.img_collapse_light));
        assertFalse(rcvLight.isShown());

        EditorUi.tap(rcvEffect, "Weather");
        View rcvWeather = editor.findViewById(R.id.rcv_weather);
        assertTrue(rcvWeather.isShown());
        editor.onBackPressed();
        AppHost.settle();
        assertFalse(rcvWeather.isShown());
        assertTrue(rcvEffect.isShown());
        assertFalse(editor.isFinishing());
    }

    /**
     * A Light tile sends its group's mode with its asset at its starting strength, shows the slider and
     * its delete mark; the slider sets the strength; the delete mark removes "light".
     */
    @Test
    public void lightTileSliderAndDelete() throws Exception {
        PhotoEditorActivity editor = openEffect("Light");
        ImageGLSurfaceView imgMain = editor.findViewById(R.id.img_main);
        RecyclerView rcvGroups = editor.findViewById(R.id.rcv_light_type);
        assertEquals(Arrays.asList("LENS FLARE", "LEAK", "SPOT"), EditorUi.texts(rcvGroups));
        // The group tap fills rcv_light with that group's tiles; row 4 below indexes that list, so
        // a changed group order or tile count changes which asset is expected.
        EditorUi.tap(rcvGroups, "LEAK");
        RecyclerView rcvLight = editor.findViewById(R.id.rcv_light);
        SeekBar sekLight = editor.findViewById(R.id.sek_process_light);

        EditorUi.click(EditorUi.row(rcvLight, 4));
        // Waiting for the whole fragment means a config left from an earlier step cannot pass; the
        // tile's starting strength of 80 must also appear on the slider.
        EditorUi.config(editor, c -> c.contains("#unpack @krblend  colordodge light/leak/leak_1.png 80"));
        assertTrue(imgMain.getImageHandler().getLoadedImages().contains("light/leak/leak_1.png"));
        assertEquals(View.VISIBLE, sekLight.getVisibility());
        assertEquals(80, sekLight.getProgress());
        View imgDelete = EditorUi.row(rcvLight, 4).findViewById(R.id.img_delete_effect);
        assertEquals(View.VISIBLE, imgDelete.getVisibility());

        sekLight.setProgress(40);
        EditorUi.config(editor, c -> c.contains("leak_1.png 40"));
        EditorUi.click(imgDelete);
        EditorUi.config(editor, c -> !c.contains("@krblend"));
        // Removal has to clear the view's stored "light" entry, not only the rendered string.
        assertFalse(imgMain.getMapConfig().containsKey("light"));
        assertNotEquals(View.VISIBLE, sekLight.getVisibility());
    }

    /**
     * Dust treats 50 as neutral and sends subtract below it; a Weather tile sends its group's mode,
     * joined with the texture.
     */
    @Test
    public void dustNeutralAndSubtractThenWeather() throws Exception {
        PhotoEditorActivity editor = openEffect("Texture");
        EditorUi.click(EditorUi.row(editor.findViewById(R.id.rcv_texture), 1));
        EditorUi.config(editor, c -> c.contains(" @krblend screen texture/dust/dust_1.png 60"));
        SeekBar sekTexture = editor.findViewById(R.id.sek_process_texture);
        // 20 lies below the neutral 50, so the mode flips to subtract while the asset strength
        // stays 60; here the slider changes the mode, not the number.
        sekTexture.setProgress(20);
        EditorUi.config(editor, c -> c.contains(" @krblend subtract texture/dust/dust_1.png 60"));
        sekTexture.setProgress(50);
        // At exactly 50 the dust entry leaves the config.
        EditorUi.config(editor, c -> c.contains("@pixblend mix 0 0 0 0 0") && !c.contains("dust"));

        EditorUi.tap(editor.findViewById(R.id.rcv_effect), "Weather");
        EditorUi.click(EditorUi.row(editor.findViewById(R.id.rcv_weather), 1));
        // Switching to Weather keeps the texture's config, so the returned string holds both the
        // weather entry and the pixblend entry.
        String config = EditorUi.config(editor, c -> c.contains(" @krblend darkercolor weather/sky/sky_1.png 80"));
        assertTrue(config, config.contains("@pixblend mix 0 0 0 0 0"));
    }
}
