/*
 * Exercises the Sticker tool on a Robolectric editor: opening its pager and tabs, choosing a set
 * by tab or shortcut, tapping a sticker onto the photo, saving, and pressing Back. The public
 * helpers openStickers and addSticker can be reused by other tests; addSticker relies on grid
 * finding the page in view after openStickers has shown the pager. Pixel checks go through
 * assertColor, which accepts a pixel when each colour channel is within 11 of the expected value.
 */
package com.alnolor.terseffects.toolComponents;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;
import androidx.viewpager.widget.ViewPager;

import com.alnolor.terseffects.AppHost;
import com.alnolor.terseffects.R;
import com.alnolor.terseffects.activities.PhotoEditorActivity;
import com.alnolor.terseffects.activities.PreviewActivity;
import com.alnolor.terseffects.sticker.StickerView;
import com.alnolor.terseffects.utils.FileUtil;
import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;

/** The Sticker tool of the editor: its panel, categories, adding a sticker, saving and leaving. */
@RunWith(RobolectricTestRunner.class)
public class StickersComponentTest {
    /**
     * Expected sample colours: the centre of the saved photo, and the centre of a sticker
     * thumbnail.
     */
    private static final int EMOJI_YELLOW = Color.rgb(255, 214, 0);
    private static final int NEON_GREEN = Color.rgb(118, 255, 3);

    /** Taps the "Sticker" tool in the editor's tool bar and returns the sticker pager. */
    public static ViewPager openStickers(PhotoEditorActivity editor) {
        EditorUi.openTool(editor, "Sticker");
        return editor.findViewById(R.id.vp_sticker);
    }

    /** The sticker grid of the page shown. */
    private static RecyclerView grid(ViewPager vpSticker) {
        // The pager can hold neighbouring pages as children too, so the loop picks the child whose
        // left edge equals the current item times the pager width; for example item 2 on a
        // 400-wide pager is the child at left 800.
        for (int i = 0; i < vpSticker.getChildCount(); i++) {
            View page = vpSticker.getChildAt(i);
            if (page.getLeft() == vpSticker.getCurrentItem() * vpSticker.getWidth()) {
                return page.findViewById(R.id.rcv_stickers);
            }
        }
        // Reached when no child sits at that offset, for instance before layout has placed the
        // pages.
        throw new AssertionError("no page shown");
    }

    /** Opens the Sticker tool, taps the first sticker of the first set and waits until it is on the photo. */
    public static StickerView addSticker(PhotoEditorActivity editor) {
        StickerView stvMain = editor.findViewById(R.id.stv_main);
        // Counted before the tap, so the wait below ends only once this tap has added a sticker,
        // even if the view already held some.
        int count = stvMain.getStickers().size();
        // Position 0 must already be bound, since findViewHolderForAdapterPosition returns null
        // for a row not laid out and the chain would throw.
        grid(openStickers(editor)).findViewHolderForAdapterPosition(0).itemView
                .findViewById(R.id.rel_background).performClick();
        AppHost.idleUntil(() -> stvMain.getStickers().size() > count);
        // Settling after the wait lets queued work from the add finish, so later checks such as
        // the panel's visibility see its end state.
        AppHost.settle();
        return stvMain;
    }

    private static void assertColor(int expected, int actual) {
        // Alpha is ignored; the failure message is the actual colour in hex.
        assertTrue(Integer.toHexString(actual), Math.abs(Color.red(expected) - Color.red(actual)) < 12
                && Math.abs(Color.green(expected) - Color.green(actual)) < 12
                && Math.abs(Color.blue(expected) - Color.blue(actual)) < 12);
    }

    @Test
    public void openShowsTabsShortcutsAndFirstSet() throws Exception {
        PhotoEditorActivity editor = AppHost.openEditor();
        ViewPager vpSticker = openStickers(editor);
        assertTrue(vpSticker.isShown());
        TabLayout tabs = editor.findViewById(R.id.tab_stickers);
        assertEquals(8, tabs.getTabCount());
        assertNotNull(tabs.getTabAt(7).getIcon());
        assertTrue(editor.findViewById(R.id.set88).isShown());
        assertEquals(0, vpSticker.getCurrentItem());
        assertEquals(2, grid(vpSticker).getAdapter().getItemCount());
    }

    @Test
    public void tabAndShortcutChooseTheSet() throws Exception {
        PhotoEditorActivity editor = AppHost.openEditor();
        ViewPager vpSticker = openStickers(editor);
        TabLayout tabs = editor.findViewById(R.id.tab_stickers);
        // A tab selection moves the pager to the same index, and the shortcut below moves both
        // pager and tab, so the two stay in step either way.
        tabs.getTabAt(5).select();
        AppHost.settle();
        assertEquals(5, vpSticker.getCurrentItem());
        editor.findViewById(R.id.set33).performClick();
        AppHost.settle();
        assertEquals(2, vpSticker.getCurrentItem());
        assertEquals(2, tabs.getSelectedTabPosition());
        ImageView imgSticker = grid(vpSticker).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.img_sticker);
        // The thumbnail may be set after the row is bound, so the test waits for a bitmap drawable
        // before reading its centre pixel.
        AppHost.idleUntil(() -> imgSticker.getDrawable() instanceof BitmapDrawable);
        Bitmap shown = ((BitmapDrawable) imgSticker.getDrawable()).getBitmap();
        assertColor(NEON_GREEN, shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2));
    }

    @Test
    public void tapAddsTheStickerCentredAndSelectedAndClosesThePanel() throws Exception {
        PhotoEditorActivity editor = AppHost.openEditor();
        StickerView stvMain = addSticker(editor);
        assertEquals(1, stvMain.getStickers().size());
        assertSame(stvMain.getStickers().get(0), stvMain.getCurrentSticker());
        PointF centre = stvMain.getCurrentSticker().getMappedCenterPoint();
        // A delta of one pixel allows for rounding of the mapped centre.
        assertEquals(stvMain.getWidth() / 2f, centre.x, 1);
        assertEquals(stvMain.getHeight() / 2f, centre.y, 1);
        // The tap hides the pager's parent panel, not only the pager.
        assertEquals(View.GONE, ((View) editor.findViewById(R.id.vp_sticker).getParent()).getVisibility());
    }

    /** After the screen is recreated, as on a rotation, the sticker pages show again and a tap adds to it. */
    @Test
    public void tapAddsTheStickerAfterTheScreenIsRecreated() throws Exception {
        PhotoEditorActivity editor = AppHost.openEditor();
        openStickers(editor);
        // recreate returns the new activity instance; editor is reassigned so every view found
        // from here on belongs to it.
        editor = AppHost.recreate(editor);
        assertEquals(1, addSticker(editor).getStickers().size());
    }

    @Test
    public void saveWritesPhotoWithStickersAndOpensThePreview() throws Exception {
        PhotoEditorActivity editor = AppHost.openEditor();
        StickerView stvMain = addSticker(editor);
        View imgMain = editor.findViewById(R.id.img_main);
        editor.findViewById(R.id.lnl_done).performClick();
        // Settling on each poll lets the save and the start of the preview run through as many
        // rounds of queued work as they need.
        AppHost.idleUntil(() -> {
            AppHost.settle();
            return shadowOf(editor).peekNextStartedActivity() != null;
        });
        Intent preview = shadowOf(editor).peekNextStartedActivity();
        // The preview intent carries the saved file's path under KEY_PATH, and the file must lie
        // directly in the app's photo folder.
        File saved = new File(preview.getStringExtra("KEY_PATH"));
        assertEquals(FileUtil.getDirectoryYourPhoto(), saved.getParentFile());
        Bitmap bitmap = BitmapFactory.decodeFile(saved.getPath());
        // At 400 by 300, (200, 150) is the centre, where the centred sticker lies, while (10, 10)
        // shows only the photo's colour.
        assertEquals(400, bitmap.getWidth());
        assertEquals(300, bitmap.getHeight());
        assertColor(EMOJI_YELLOW, bitmap.getPixel(200, 150));
        assertColor(Color.rgb(200, 120, 40), bitmap.getPixel(10, 10));
        // Where the border corner and the delete handle stand on screen: only the photo.
        assertColor(Color.rgb(200, 120, 40), bitmap.getPixel(120, 70));
        // Following into PreviewActivity and then pausing and resuming the editor plays out a
        // return from the preview before the editor's views are checked.
        AppHost.follow(editor, PreviewActivity.class);
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(editor);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(editor);
        assertEquals(View.VISIBLE, imgMain.getVisibility());
        assertEquals(Color.TRANSPARENT, AppHost.draw(stvMain).getPixel(2, 2));
    }

    @Test
    public void backWithStickersAsksBeforeLeaving() throws Exception {
        PhotoEditorActivity editor = AppHost.openEditor();
        addSticker(editor);
        editor.onBackPressed();
        // Running queued main-thread work makes any dialog that Back shows exist before the shadow
        // is asked for the latest one.
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
        assertEquals("Warning!", shadowOf(dialog).getTitle().toString());
        // The editor keeps running while the dialog waits for an answer.
        assertTrue(!editor.isFinishing());
    }
}
