/*
 * Robolectric tests of the Add Text panel, driven only through its own controls. `openAddText`
 * opens the tool and reads the text field and the panel, the parent of `rel_content`. `tap`,
 * `slide` and `tapItem` act on views under that panel, so `openAddText` must run first. `commit`
 * types, taps Done and returns the selected sticker. Results are read from the field's state and
 * from bitmaps: `render` draws a sticker in its own box coordinates or a drawable at its intrinsic
 * size, and `AppHost.ink` measures the drawn pixels.
 */
package com.alnolor.terseffects.toolComponents;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alnolor.terseffects.AppHost;
import com.alnolor.terseffects.R;
import com.alnolor.terseffects.activities.PhotoEditorActivity;
import com.alnolor.terseffects.sticker.Sticker;
import com.alnolor.terseffects.sticker.StickerView;
import com.alnolor.terseffects.sticker.TextSticker;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.function.IntPredicate;

/**
 * The Add Text tool of the editor: adding, styling and editing text stickers through the panel's
 * own controls, read back from the field and from the committed sticker as it draws.
 */
@RunWith(RobolectricTestRunner.class)
public class AddTextComponentTest {
    private PhotoEditorActivity editor;
    private StickerView stv;
    /**
     * Re-read on every `openAddText`, so each test sees the field of the panel it most recently
     * opened.
     */
    private EditText txt;
    private View panel;

    @Before
    public void setUp() throws Exception {
        editor = AppHost.openEditor();
        stv = editor.findViewById(R.id.stv_main);
    }

    /** Taps "Add Text" in the tool bar and waits for the panel. */
    private void openAddText() {
        EditorUi.openTool(editor, "Add Text");
        txt = editor.findViewById(R.id.txt_content);
        // The panel is looked up as the parent of `rel_content`, so every control is found inside
        // it and not elsewhere in the editor.
        panel = (View) editor.findViewById(R.id.rel_content).getParent();
    }

    private void tap(int id) {
        EditorUi.click(panel.findViewById(id));
    }

    private void slide(int id, int progress) {
        ((SeekBar) panel.findViewById(id)).setProgress(progress);
        AppHost.settle();
    }

    /** Types the text and taps Done; returns the current sticker. */
    private TextSticker commit(String text) {
        txt.setText(text);
        tap(R.id.lbl_text_done);
        // The cast holds only when Done has left a text sticker selected; after an empty Done, the
        // current sticker may not be one.
        return (TextSticker) stv.getCurrentSticker();
    }

    /** The item views of the list on the shown page of a pager, after a layout pass. */
    private RecyclerView pageList(int pagerId) {
        ViewPager vp = panel.findViewById(pagerId);
        // Takes the child at the current item's index, which presumes the pager's children are in
        // page order.
        View page = vp.getChildAt(vp.getCurrentItem());
        return page.findViewById(R.id.rcv_text_tool);
    }

    private void tapItem(RecyclerView rcv, int position, int id) {
        EditorUi.click(rcv.getChildAt(position).findViewById(id));
    }

    /** The sticker drawn alone in its own box coordinates. */
    private static Bitmap render(Sticker sticker) {
        Bitmap bitmap = Bitmap.createBitmap(sticker.getWidth(), sticker.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Matrix inverse = new Matrix();
        // Inverting the sticker's matrix cancels its on-screen placement, so the sticker draws
        // from the bitmap's origin at its own box size.
        sticker.getMatrix().invert(inverse);
        canvas.concat(inverse);
        sticker.draw(canvas);
        return bitmap;
    }

    private static Bitmap render(Drawable drawable) {
        // The drawable needs a positive intrinsic size for the bitmap; the box background used
        // below has 250 x 80.
        Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(),
                Bitmap.Config.ARGB_8888);
        drawable.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
        drawable.draw(new Canvas(bitmap));
        return bitmap;
    }

    @Test
    public void addTextAddsOneCentredSelectedStickerAndShowsStickersAgain() {
        openAddText();
        // A first sticker is committed so that reopening can be checked to start with an empty,
        // focused field.
        commit("A");
        openAddText();
        assertEquals(View.VISIBLE, panel.getVisibility());
        assertEquals(0f, panel.getTranslationY(), 0f);
        assertTrue(txt.hasFocus());
        assertEquals("", txt.getText().toString());
        // While the panel is open, the sticker view's drawing has no ink (entry 4 is 0); after
        // Done it has ink again.
        assertEquals(0, AppHost.ink(AppHost.draw(stv))[4]);

        TextSticker sticker = commit("Hi");
        assertEquals(2, stv.getStickers().size());
        // The new sticker is appended after the first one and becomes the current sticker.
        assertSame(stv.getStickers().get(1), sticker);
        assertEquals("Hi", sticker.getText());
        // The sticker takes the field's size.
        assertEquals(txt.getWidth(), sticker.getWidth());
        assertEquals(txt.getHeight(), sticker.getHeight());
        PointF centre = sticker.getMappedCenterPoint();
        assertEquals(stv.getWidth() / 2f, centre.x, 1f);
        assertEquals(stv.getHeight() / 2f, centre.y, 1f);
        assertEquals(View.GONE, panel.getVisibility());
        assertTrue(AppHost.ink(AppHost.draw(stv))[4] > 0);
    }

    @Test
    public void doneWithEmptyTextToastsAndCancelAddsNothing() {
        openAddText();
        // Done with an empty field shows the "Blank!" toast and closes the panel; Cancel below
        // also closes it without adding a sticker.
        tap(R.id.lbl_text_done);
        assertEquals("Blank!", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, panel.getVisibility());
        openAddText();
        txt.setText("Hi");
        tap(R.id.img_text_cancel);
        assertEquals(View.GONE, panel.getVisibility());
        assertEquals(0, stv.getStickers().size());
    }

    @Test
    public void sizeSliderSizesTheFieldAndTheSticker() {
        openAddText();
        slide(R.id.seb_text_size, 12);
        int[] small = AppHost.ink(render(commit("H")));
        openAddText();
        slide(R.id.seb_text_size, 40);
        // The slider is in sp; at 40 the field's size in px is 40 × scaledDensity.
        assertEquals(40f * editor.getResources().getDisplayMetrics().scaledDensity, txt.getTextSize(), 0.5f);
        int[] big = AppHost.ink(render(commit("H")));
        // The ink's vertical extent (entry 3 minus entry 1) at size 40 must be more than twice
        // that at 12.
        assertTrue(big[3] - big[1] > 2 * (small[3] - small[1]));
    }

    @Test
    public void fontPagesListTheAssetFontsAndATapSetsTheFieldTypeface() throws Exception {
        openAddText();
        tap(R.id.img_text_font);
        RecyclerView fonts = pageList(R.id.vp_font);
        // One list item per file in the `fonts` assets folder.
        assertEquals(editor.getAssets().list("fonts").length, fonts.getAdapter().getItemCount());
        tapItem(fonts, 2, R.id.frl_background);
        TextView chosen = fonts.getChildAt(2).findViewById(R.id.lbl_font);
        // The field takes the very Typeface object of the tapped item's label. Only that label
        // turns to the accent colour; item 0's does not.
        assertSame(chosen.getTypeface(), txt.getTypeface());
        int accent = editor.getResources().getColor(R.color.colorAccent);
        assertEquals(accent, chosen.getCurrentTextColor());
        assertNotEquals(accent, ((TextView) fonts.getChildAt(0).findViewById(R.id.lbl_font)).getCurrentTextColor());
    }

    @Test
    public void colourSwatchAndOpacitySliderColourAndFadeTheTextOnly() {
        openAddText();
        tap(R.id.img_text_color);
        slide(R.id.seb_alpha_text, 128);
        tapItem(pageList(R.id.vp_color), 4, R.id.rel_background);
        // Opacity 128 (0x80) combined with the swatch's opaque #f44336 gives #80f44336. The alpha
        // goes into the text colour, while the swatch and the field's view alpha stay opaque.
        assertEquals(Color.parseColor("#80f44336"), txt.getCurrentTextColor());
        View swatch = pageList(R.id.vp_color).getChildAt(4).findViewById(R.id.img_background);
        assertEquals(Color.parseColor("#f44336"), ((GradientDrawable) swatch.getBackground()).getColor().getDefaultColor());
        assertEquals(1f, txt.getAlpha(), 0f);
        Bitmap bitmap = render(commit("HH"));
        int[] red = AppHost.ink(bitmap, p -> Color.red(p) > 230 && Color.green(p) < 80 && Color.blue(p) < 80);
        assertTrue(red[4] > 0);
        // Opaque text would reach 255; faded text over its faded shadow stays well below.
        int maxAlpha = AppHost.ink(bitmap)[5];
        assertTrue(maxAlpha > 100 && maxAlpha < 220);
    }

    @Test
    public void boxColourOpacityRadiusAndSizeChangeTheFieldAndTheSticker() {
        openAddText();
        tap(R.id.img_text_background);
        RecyclerView colours = panel.findViewById(R.id.rcv_colors_border);
        // Border swatch 5 with opacity 200, corner radius 20 and a 250 x 80 box.
        tapItem(colours, 5, R.id.rel_background);
        slide(R.id.seb_alpha_border, 200);
        slide(R.id.seb_border, 20);
        slide(R.id.seb_width, 250);
        slide(R.id.seb_height, 80);
        Drawable box = txt.getBackground();
        assertEquals(250, box.getIntrinsicWidth());
        assertEquals(80, box.getIntrinsicHeight());
        // (5, 40) sits on the left edge at mid-height, inside the box, where the alpha should read
        // about 200.
        int pixel = render(box).getPixel(5, 40);
        assertEquals(200, Color.alpha(pixel), 2);

        TextSticker sticker = commit("Hi");
        assertEquals(250, sticker.getWidth());
        assertEquals(80, sticker.getHeight());
        Bitmap bitmap = render(sticker);
        assertEquals(200, Color.alpha(bitmap.getPixel(5, 40)), 2);
        assertEquals(0xf4, Color.red(bitmap.getPixel(5, 40)), 3);
        // The box's corner pixel is empty, consistent with the rounded corners set by radius 20.
        assertEquals(0, Color.alpha(bitmap.getPixel(0, 0)));

        openAddText();
        tap(R.id.img_text_background);
        tapItem(colours, 0, R.id.rel_background);
        // Picking swatch 0 afterwards leaves the field's box with no ink, yet the committed
        // sticker still draws its box at alpha 200. Later field changes do not reach a sticker
        // that is already committed.
        assertEquals(0, AppHost.ink(render(txt.getBackground()))[4]);
        assertEquals(200, Color.alpha(render(sticker).getPixel(5, 40)), 2);

        // The box follows the sliders down to the text's own size.
        slide(R.id.seb_width, 40);
        slide(R.id.seb_height, 20);
        assertEquals(40, commit("Hi").getWidth(), 8);
    }

    @Test
    public void styleShadowAndAlignmentShowInTheFieldAndTheSticker() {
        openAddText();
        // Counts near-opaque pixels with high red and blue, i.e. the white text.
        IntPredicate white = p -> Color.alpha(p) > 200 && Color.red(p) > 200 && Color.blue(p) > 200;
        // Baseline ink count of plain "Hi", used for the bold/italic comparison below.
        int normal = AppHost.ink(render(commit("Hi")), white)[4];
        openAddText();
        tap(R.id.img_text_style);
        tap(R.id.img_text_bold);
        assertMarked(R.id.img_text_bold);
        tap(R.id.img_text_italic);
        assertMarked(R.id.img_text_bold, R.id.img_text_italic);
        RecyclerView shadows = panel.findViewById(R.id.rcv_colors_shadow);
        // Shadow swatch 5 is #f44336, as asserted below. The shadow gets radius 3 and an offset of
        // 4 in both x and y.
        tapItem(shadows, 5, R.id.rel_background);
        slide(R.id.seb_shadow_radius, 3);
        slide(R.id.seb_shadow_dxdy, 4);
        tap(R.id.img_align_right);
        assertEquals(Typeface.BOLD_ITALIC, txt.getTypeface().getStyle());
        assertEquals(Color.parseColor("#f44336"), txt.getShadowColor());
        assertEquals(3f, txt.getShadowRadius(), 0f);
        assertEquals(4f, txt.getShadowDx(), 0f);
        assertEquals(Gravity.END | Gravity.CENTER_VERTICAL, txt.getGravity());

        TextSticker sticker = commit("Hi");
        Bitmap bitmap = render(sticker);
        int[] text = AppHost.ink(bitmap, white);
        // Bold italic must add over 10 % white ink, e.g. a baseline of 1000 needs more than 1100.
        // Entry 2 must pass three quarters of the width for right alignment.
        assertTrue(text[4] > normal * 11 / 10);
        assertTrue(text[2] > sticker.getWidth() * 3 / 4);
        // Reddish visible pixels show that the red shadow was drawn.
        assertTrue(AppHost.ink(bitmap, p -> Color.alpha(p) > 0 && Color.red(p) > 200 && Color.blue(p) < 100)[4] > 0);

        openAddText();
        tap(R.id.img_text_style);
        tapItem(shadows, 3, R.id.rel_background);
        tap(R.id.img_text_normal);
        assertMarked(R.id.img_text_normal);
        // With shadow swatch 3 and the normal style, no drawn pixel has red below 128.
        assertEquals(0, AppHost.ink(render(commit("Hi")), p -> Color.alpha(p) > 0 && Color.red(p) < 128)[4]);
    }

    /** Only the given style buttons carry colorOpacityPrimary; the others are transparent. */
    private void assertMarked(int... ids) {
        // Only `ColorDrawable` backgrounds are read; any other background, including none, counts
        // as 0, which equals `Color.TRANSPARENT`.
        int marked = editor.getResources().getColor(R.color.colorOpacityPrimary);
        int[] all = {R.id.img_text_bold, R.id.img_text_italic, R.id.img_text_normal};
        for (int id : all) {
            boolean on = Arrays.stream(ids).anyMatch(i -> i == id);
            Drawable background = panel.findViewById(id).getBackground();
            int colour = background instanceof ColorDrawable ? ((ColorDrawable) background).getColor() : 0;
            assertEquals(on ? marked : Color.TRANSPARENT, colour);
        }
    }

    /**
     * After the screen is recreated, as on a rotation, the font and colour pages show again and
     * their picks reach the new screen.
     */
    @Test
    public void fontAndColourPicksWorkAfterTheScreenIsRecreated() {
        openAddText();
        // Both pages are opened once before the screen is recreated, so the recreated screen has
        // to bring them back.
        tap(R.id.img_text_font);
        tap(R.id.img_text_color);
        // Replaces `editor` with the recreated activity; `openAddText` then re-reads the field and
        // the panel from it.
        editor = AppHost.recreate(editor);
        openAddText();
        tap(R.id.img_text_font);
        RecyclerView fonts = pageList(R.id.vp_font);
        tapItem(fonts, 2, R.id.frl_background);
        assertSame(((TextView) fonts.getChildAt(2).findViewById(R.id.lbl_font)).getTypeface(), txt.getTypeface());
        tap(R.id.img_text_color);
        tapItem(pageList(R.id.vp_color), 4, R.id.rel_background);
        assertEquals(Color.parseColor("#f44336"), txt.getCurrentTextColor());
    }

    @Test
    public void doubleTapEditsTheSameStickerInPlace() {
        openAddText();
        TextSticker sticker = commit("Hi");
        PointF centre = sticker.getMappedCenterPoint();
        // These post-concat calls turn the sticker 30° and scale it 1.5 about its centre, then
        // move it by (20, 10), so the centre ends up at `moved`.
        sticker.getMatrix().postRotate(30, centre.x, centre.y);
        sticker.getMatrix().postScale(1.5f, 1.5f, centre.x, centre.y);
        sticker.getMatrix().postTranslate(20, 10);
        PointF moved = sticker.getMappedCenterPoint();
        long t = SystemClock.uptimeMillis();
        // Two down/up pairs 90 ms apart at the sticker's centre form a double tap. Each tap uses
        // its own down time as its event time.
        stv.dispatchTouchEvent(AppHost.touchEvent(t, t, MotionEvent.ACTION_DOWN, moved.x, moved.y));
        stv.dispatchTouchEvent(AppHost.touchEvent(t + 30, t + 30, MotionEvent.ACTION_UP, moved.x, moved.y));
        stv.dispatchTouchEvent(AppHost.touchEvent(t + 90, t + 90, MotionEvent.ACTION_DOWN, moved.x, moved.y));
        stv.dispatchTouchEvent(AppHost.touchEvent(t + 120, t + 120, MotionEvent.ACTION_UP, moved.x, moved.y));
        AppHost.settle();
        assertEquals(View.VISIBLE, panel.getVisibility());
        assertEquals("Hi", txt.getText().toString());

        TextSticker edited = commit("Hello");
        // The same object is edited in place, with no new sticker added.
        assertSame(sticker, edited);
        assertEquals(1, stv.getStickers().size());
        assertEquals("Hello", edited.getText());
        assertEquals(moved.x, edited.getMappedCenterPoint().x, 1f);
        assertEquals(moved.y, edited.getMappedCenterPoint().y, 1f);
        float[] v = new float[9];
        edited.getMatrix().getValues(v);
        // A matrix with scale s and angle θ has MSCALE_X = s·cos θ and MSKEW_Y = s·sin θ, so atan2
        // recovers 30° and hypot recovers 1.5.
        assertEquals(30.0, Math.toDegrees(Math.atan2(v[Matrix.MSKEW_Y], v[Matrix.MSCALE_X])), 0.5);
        assertEquals(1.5, Math.hypot(v[Matrix.MSCALE_X], v[Matrix.MSKEW_Y]), 0.01);
    }
}
