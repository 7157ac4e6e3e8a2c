/*
 * Robolectric tests of touch handling on the editor's sticker view. `setUp` opens the editor, adds
 * one sticker through the Sticker tool's helper and asserts the sizes that every coordinate here
 * depends on. `touch` builds each event through `AppHost`, keeping one `downTime` per gesture;
 * `tap` is a down/up pair; `value` reads one entry of the sticker's matrix. The taps show the box
 * corners carrying handles: delete at top-left, flip at top-right and zoom at bottom-right.
 * Presses outside any sticker switch the image to its unfiltered source.
 */
package com.alnolor.terseffects.sticker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Matrix;
import android.graphics.PointF;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.alnolor.terseffects.AppHost;
import com.alnolor.terseffects.R;
import com.alnolor.terseffects.activities.PhotoEditorActivity;
import com.alnolor.terseffects.toolComponents.StickersComponentTest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.wysaid.models.ConfigFilter;
import org.wysaid.view.ImageGLSurfaceView;

/**
 * Touches on the editor's sticker view, with one sticker added from the Sticker tool: a 128 px
 * image centred on the 320 x 240 view, so its box spans 96..224 x 56..184.
 */
@RunWith(RobolectricTestRunner.class)
public class StickerViewTest {
    private PhotoEditorActivity editor;
    private StickerView stvMain;
    private Sticker sticker;
    /**
     * Start time of the current gesture, set on each ACTION_DOWN and reused by the moves and ups
     * that follow.
     */
    private long downTime;

    @Before
    public void setUp() throws Exception {
        editor = AppHost.openEditor();
        stvMain = StickersComponentTest.addSticker(editor);
        sticker = stvMain.getCurrentSticker();
        // If either size changes, the 96..224 x 56..184 box and every corner position used below
        // move with it.
        assertEquals(320, stvMain.getWidth());
        assertEquals(128, sticker.getWidth());
    }

    /** Sends a touch with one pointer per x,y pair. */
    private void touch(int action, float... xy) {
        if (action == MotionEvent.ACTION_DOWN) {
            downTime = SystemClock.uptimeMillis();
        }
        // Events after the down carry the gesture's start time as `downTime`, as MotionEvent
        // expects for one gesture.
        MotionEvent event = AppHost.touchEvent(downTime, SystemClock.uptimeMillis(), action, xy);
        stvMain.dispatchTouchEvent(event);
        // Returns the event to the pool once the view has handled it.
        event.recycle();
    }

    private void tap(float x, float y) {
        touch(MotionEvent.ACTION_DOWN, x, y);
        touch(MotionEvent.ACTION_UP, x, y);
    }

    private float value(int index) {
        float[] values = new float[9];
        // Fills the nine 3x3 entries in row order; the `Matrix.M*` constants index into them.
        sticker.getMatrix().getValues(values);
        return values[index];
    }

    @Test
    public void touchSelectsTheStickerUnderTheFinger() {
        // (10, 10) lies outside the box, so nothing is selected; (130, 100) lies inside it.
        tap(10, 10);
        assertNull(stvMain.getCurrentSticker());
        tap(130, 100);
        assertSame(sticker, stvMain.getCurrentSticker());
    }

    @Test
    public void dragMovesTheStickerAndKeepsItsCentreInside() {
        // Starting at the centre (160, 120) and moving to (200, 90) shifts the sticker by (40,
        // -30), putting its centre under the finger.
        touch(MotionEvent.ACTION_DOWN, 160, 120);
        touch(MotionEvent.ACTION_MOVE, 200, 90);
        PointF centre = sticker.getMappedCenterPoint();
        assertEquals(200, centre.x, 0.5);
        assertEquals(90, centre.y, 0.5);
        // Dragging far outside the view clamps the centre to the view's edge: x to the width 320
        // and y to 0.
        touch(MotionEvent.ACTION_MOVE, 900, -400);
        touch(MotionEvent.ACTION_UP, 900, -400);
        centre = sticker.getMappedCenterPoint();
        assertEquals(320, centre.x, 0.5);
        assertEquals(0, centre.y, 0.5);
    }

    @Test
    public void zoomHandleScalesAndRotates() {
        // The zoom handle sits on the right-bottom corner; moving it to twice the distance from
        // the centre, a quarter turn on, doubles the sticker and turns it by 90 degrees.
        touch(MotionEvent.ACTION_DOWN, 224, 184);
        // The handle starts at offset (64, 64) from the centre (160, 120) and ends at (-128, 128).
        // Its length goes from 64√2 to 128√2, and its angle goes from 45° to 135°. A scale of 2
        // turned 90° gives MSCALE_X = 2·cos 90° = 0 and MSKEW_Y = 2·sin 90° = 2, with the centre
        // unchanged.
        touch(MotionEvent.ACTION_MOVE, 32, 248);
        touch(MotionEvent.ACTION_UP, 32, 248);
        assertEquals(0, value(Matrix.MSCALE_X), 0.01);
        assertEquals(2, value(Matrix.MSKEW_Y), 0.01);
        assertEquals(160, sticker.getMappedCenterPoint().x, 0.5);
        assertEquals(120, sticker.getMappedCenterPoint().y, 0.5);
    }

    @Test
    public void twoFingersScaleAndRotate() {
        touch(MotionEvent.ACTION_DOWN, 150, 120);
        // The pointer index 1 is shifted into the action bits so the view sees the second finger
        // go down.
        touch(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 150, 120, 170, 120);
        // The fingers go from 20 px apart horizontally to 40 px apart vertically: scale 2 and a
        // quarter turn. Their midpoint stays at x = 160, so the centre does too.
        touch(MotionEvent.ACTION_MOVE, 160, 100, 160, 140);
        touch(MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 160, 100, 160, 140);
        touch(MotionEvent.ACTION_UP, 160, 100);
        assertEquals(0, value(Matrix.MSCALE_X), 0.01);
        assertEquals(2, value(Matrix.MSKEW_Y), 0.01);
        assertEquals(160, sticker.getMappedCenterPoint().x, 0.5);
    }

    @Test
    public void deleteHandleRemovesTheSticker() {
        // (96, 56) is the top-left corner of the box.
        tap(96, 56);
        assertTrue(stvMain.getStickers().isEmpty());
        assertNull(stvMain.getCurrentSticker());
    }

    @Test
    public void flipHandleMirrorsTheSticker() {
        // (224, 56) is the top-right corner; mirroring negates MSCALE_X while the centre and
        // sticker count stay the same.
        tap(224, 56);
        assertTrue(sticker.isFlippedHorizontally());
        assertEquals(-1, value(Matrix.MSCALE_X), 0.01);
        assertEquals(160, sticker.getMappedCenterPoint().x, 0.5);
        assertEquals(1, stvMain.getStickers().size());
    }

    @Test
    public void pressOutsideStickersComparesWithTheSource() {
        ImageGLSurfaceView imgMain = editor.findViewById(R.id.img_main);
        // A filter is chosen, as the filter strip does.
        imgMain.setFilterWithConfig("filter", new ConfigFilter("Filter", "filter",
                "@adjust brightness 0.2", R.drawable.ic_filter_white));
        AppHost.idleUntil(() -> "@adjust brightness 0.2".equals(imgMain.getImageHandler().getConfig()));
        touch(MotionEvent.ACTION_DOWN, 10, 10);
        // While the finger is down outside every sticker, the config is empty; after the up, the
        // filter comes back. The filter map and the sticker list are left unchanged.
        AppHost.idleUntil(() -> "".equals(imgMain.getImageHandler().getConfig()));
        touch(MotionEvent.ACTION_UP, 10, 10);
        AppHost.idleUntil(() -> "@adjust brightness 0.2".equals(imgMain.getImageHandler().getConfig()));
        assertEquals(1, imgMain.getMapConfig().size());
        assertEquals(1, stvMain.getStickers().size());
    }
}
