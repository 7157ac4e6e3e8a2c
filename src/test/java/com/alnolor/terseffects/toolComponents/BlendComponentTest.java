package com.alnolor.terseffects.toolComponents;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.view.View;
import android.widget.SeekBar;

import androidx.recyclerview.widget.RecyclerView;

import com.alnolor.terseffects.AppHost;
import com.alnolor.terseffects.R;
import com.alnolor.terseffects.activities.PhotoEditorActivity;
import com.alnolor.terseffects.host.MediaStoreProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.wysaid.view.ImageGLSurfaceView;

/**
 * The Blend tool: bundled textures, the mode strip, and the gallery photo sheet.
 */
@RunWith(RobolectricTestRunner.class)
public class BlendComponentTest {

    /**
     * Every test here starts with the editor open on the Effect tool's Blend panel.
     */
    private static PhotoEditorActivity openBlend() throws Exception {
        PhotoEditorActivity editor = AppHost.openEditor();
        EditorUi.openTool(editor, "Effect");
        EditorUi.tap(editor.findViewById(R.id.rcv_effect), "Blend");
        return editor;
    }

    /** A texture sends "blend"; a mode tap re-sends it with that mode; the slider sets the strength. */
    @Test
    public void textureModeAndStrength() throws Exception {
        PhotoEditorActivity editor = openBlend();
        RecyclerView rcvModes = editor.findViewById(R.id.rcv_texture_group);
        assertEquals(28, rcvModes.getAdapter().getItemCount());
        EditorUi.click(EditorUi.row(editor.findViewById(R.id.rcv_texture), 0));
        // The first texture starts in add mode at strength 50. The leading space makes the match
        // start at a whole word.
        EditorUi.config(editor, c -> c.contains(" @krblend add blend/blend_1.png 50"));
        EditorUi.tap(rcvModes, "MULTIPLY");
        // Tapping a mode swaps only the mode word. The texture path and the strength 50 stay.
        EditorUi.config(editor, c -> c.contains(" @krblend multiply blend/blend_1.png 50"));
        ((SeekBar) editor.findViewById(R.id.sek_process_texture)).setProgress(30);
        // The slider value goes into the config unchanged: progress 30 gives strength 30 as the
        // last word.
        EditorUi.config(editor, c -> c.contains(" @krblend multiply blend/blend_1.png 30"));
    }

    /** Back closes the gallery sheet, and shows the tool bar, also after the panel under it was collapsed. */
    @Test
    public void backClosesTheGalleryOfACollapsedPanel() throws Exception {
        PhotoEditorActivity editor = openBlend();
        // The panel's collapse arrow is tapped while the sheet still slides in over it.
        editor.findViewById(R.id.lnl_open_gallery).performClick();
        // The gallery click above is not settled, so this collapse tap lands while the sheet is
        // still opening.
        EditorUi.click(editor.findViewById(R.id.img_collapse_blend));
        // Back must close the sheet, not finish the activity, as the isFinishing check below
        // shows.
        editor.onBackPressed();
        AppHost.settle();
        assertEquals(View.VISIBLE, editor.findViewById(R.id.rcv_tool_main).getVisibility());
        assertFalse(editor.isFinishing());
    }

    /**
     * The gallery sheet hides the tool bar; the album bar filters it; a photo is blended through the
     * app's image loader and shows its thumbnail, whose tap removes "blend"; Back and collapse close it.
     */
    @Test
    public void galleryPhotoBlend() throws Exception {
        // This must run before the editor opens, so the gallery sheet reads these photos.
        MediaStoreProvider.register();
        // The folder names become album names, so "Beach" can be tapped below.
        AppHost.writePhoto("Beach", "sea.jpg", 64, 48, Color.BLUE);
        AppHost.writePhoto("Forest", "tree.jpg", 64, 48, Color.GREEN);
        PhotoEditorActivity editor = openBlend();
        View rcvToolMain = editor.findViewById(R.id.rcv_tool_main);
        View relGallery = editor.findViewById(R.id.rel_gallery);
        EditorUi.click(editor.findViewById(R.id.lnl_open_gallery));
        assertEquals(View.VISIBLE, relGallery.getVisibility());
        assertEquals(View.GONE, rcvToolMain.getVisibility());
        RecyclerView rcvPhotos = editor.findViewById(R.id.rcv_photos_selected);
        // The two photos fill three rows when all albums are shown, and only one row once Beach is
        // chosen.
        assertEquals(3, rcvPhotos.getAdapter().getItemCount());

        EditorUi.click(editor.findViewById(R.id.lnl_change_gallery));
        RecyclerView rcvAlbums = editor.findViewById(R.id.rcv_galleries);
        // The album list fills after a load, so tapping before it has rows would fail the label
        // lookup.
        AppHost.idleUntil(() -> rcvAlbums.getAdapter().getItemCount() > 0);
        EditorUi.tap(rcvAlbums, "Beach");
        assertEquals(1, rcvPhotos.getAdapter().getItemCount());
        EditorUi.click(EditorUi.row(rcvPhotos, 0).findViewById(R.id.view_background));
        // A gallery photo is named by a USE_GLIDE word where a bundled texture would give its
        // asset path.
        String config = EditorUi.config(editor, c -> c.contains(" @krblend add USE_GLIDE"));
        ImageGLSurfaceView imgMain = editor.findViewById(R.id.img_main);
        // This takes the third word of the whole config, so it holds only while @krblend is the
        // first step: "@krblend add X ..." gives X.
        assertTrue(imgMain.getImageHandler().getLoadedImages().contains(config.trim().split(" ")[2]));
        assertEquals(View.VISIBLE, editor.findViewById(R.id.rel_blend).getVisibility());
        EditorUi.click(editor.findViewById(R.id.rel_blend));
        // Tapping the thumbnail drops the whole @krblend step, not just the photo.
        EditorUi.config(editor, c -> !c.contains("@krblend"));

        editor.onBackPressed();
        AppHost.settle();
        assertEquals(View.GONE, relGallery.getVisibility());
        assertEquals(View.VISIBLE, rcvToolMain.getVisibility());
        // The sheet is reopened to check that its own collapse arrow also closes it and brings
        // back the tool bar.
        EditorUi.click(editor.findViewById(R.id.lnl_open_gallery));
        EditorUi.click(editor.findViewById(R.id.img_collapse_gallery));
        assertEquals(View.GONE, relGallery.getVisibility());
        assertEquals(View.VISIBLE, rcvToolMain.getVisibility());
    }
}
