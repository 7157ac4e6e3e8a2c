/*
 * Drives the crop screen, opened either from the editor's Crop tool or straight from an intent
 * carrying the photo path, on the 400x300 photo written in setUp. The helpers share state through
 * fields: openEditor sets editor and imgMain, and followCrop takes the editor's pending
 * start-for-result. followCrop passes that intent to openCrop, which keeps it in cropIntent,
 * builds the activity and waits for the cropped bitmap. Robolectric does not deliver activity
 * results, so tests hand them back through receiveResult with cropIntent. drag converts photo
 * pixels into view coordinates, so frame assertions are all in photo pixels.
 */
package com.alnolor.terseffects.activities;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.alnolor.terseffects.AppHost;
import com.alnolor.terseffects.R;
import com.alnolor.terseffects.adapters.CropAdapter;
import com.alnolor.terseffects.constant.CIntent;
import com.alnolor.terseffects.models.PreferenceUtility;
import com.alnolor.terseffects.toolComponents.EditorUi;
import com.alnolor.terseffects.widget.CropView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.wysaid.view.ImageGLSurfaceView;

import java.io.File;

/**
 * Crop: opened from the editor's Crop tool on a 400x300 photo, its ratios and frame, and its result
 * back in the editor.
 */
@RunWith(RobolectricTestRunner.class)
public class CropImageActivityTest {
    private Application app;
    private File photo;
    private PhotoEditorActivity editor;
    private ImageGLSurfaceView imgMain;
    private Intent cropIntent;
    private CropImageActivity crop;
    private CropView cropView;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // The 400x300 size is what the frame numbers below depend on: full frame Rect(0, 0, 400,
        // 300), a 4:5 frame 240 wide, and a square of 300.
        photo = AppHost.writePhoto("Test", "photo.jpg", 400, 300, Color.rgb(200, 120, 40));
    }

    private void openEditor() {
        editor = AppHost.openEditor(photo);
        imgMain = editor.findViewById(R.id.img_main);
    }

    /** Taps the editor's Crop tool. */
    private void tapCropTool() {
        EditorUi.openTool(editor, "Crop");
    }

    /** Starts the crop screen the editor asked for and waits for its photo. */
    private void followCrop() {
        // Removes the pending request from the queue; null means the editor started nothing, which
        // is reported as "crop not opened".
        ShadowActivity.IntentForResult started = shadowOf(editor).getNextStartedActivityForResult();
        assertNotNull("crop not opened", started);
        assertEquals(CropImageActivity.class.getName(), started.intent.getComponent().getClassName());
        openCrop(started.intent);
    }

    private void openCrop(Intent intent) {
        cropIntent = intent;
        crop = Robolectric.buildActivity(CropImageActivity.class, intent).setup().get();
        cropView = crop.findViewById(R.id.crop_view);
        // The photo loads asynchronously, and getCropRect is read only after the cropped bitmap
        // exists.
        AppHost.idleUntil(() -> cropView.getCroppedBitmap() != null);
    }

    /** Opens the crop screen on the photo as the editor sends it, without the editor. */
    private void openCropDirect() {
        // Uses the same extra key the editor sends, so the crop screen behaves as if started by
        // the editor.
        openCrop(new Intent(app, CropImageActivity.class).putExtra(CIntent.KEY_PATH_BY_TEMP, photo.getPath()));
    }

    private CropAdapter tapRatio(int position) {
        RecyclerView rcvCrop = crop.findViewById(R.id.rcv_crop);
        rcvCrop.findViewHolderForAdapterPosition(position).itemView.performClick();
        // Runs the selection and frame updates posted after the click before the adapter is
        // returned.
        shadowOf(Looper.getMainLooper()).idle();
        return (CropAdapter) rcvCrop.getAdapter();
    }

    /** Drags the frame's bottom-right corner (or its centre) by (dx, dy) photo pixels. */
    private void drag(boolean corner, float dx, float dy) {
        Rect rect = cropView.getCropRect();
        float pad = cropView.getPaddingLeft();
        // Fits the 400x300 photo into the padded view and centres it; e.g. a 1000x900 view with
        // padding 50 gives scale min(900/400, 800/300) = 2.25, x offset (1000 - 900) / 2 = 50 and
        // y offset (900 - 675) / 2 = 112.5.
        float scale = Math.min((cropView.getWidth() - 2 * pad) / 400f, (cropView.getHeight() - 2 * pad) / 300f);
        float x = (cropView.getWidth() - 400 * scale) / 2 + (corner ? rect.right : rect.centerX()) * scale;
        float y = (cropView.getHeight() - 300 * scale) / 2 + (corner ? rect.bottom : rect.centerY()) * scale;
        // The move and the up share one end point, so the gesture ends exactly where the frame was
        // dragged to.
        touch(MotionEvent.ACTION_DOWN, x, y);
        touch(MotionEvent.ACTION_MOVE, x + dx * scale, y + dy * scale);
        touch(MotionEvent.ACTION_UP, x + dx * scale, y + dy * scale);
    }

    private void touch(int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        cropView.dispatchTouchEvent(AppHost.touchEvent(now, now, action, x, y));
    }

    private static void assertAspect(float expected, Rect rect) {
        // The 0.02 tolerance absorbs rounding of the frame to whole pixels.
        assertEquals(expected, rect.width() / (float) rect.height(), 0.02f);
    }

    @Test
    public void cropToolOpensOnEditorPhotoWithFreeSelected() {
        openEditor();
        tapCropTool();
        followCrop();
        // The crop starts on the whole photo with tile 0, the free ratio, selected.
        assertEquals(new Rect(0, 0, 400, 300), cropView.getCropRect());
        assertEquals(0, ((CropAdapter) ((RecyclerView) crop.findViewById(R.id.rcv_crop)).getAdapter()).positionSelected);
    }

    @Test
    public void ratioTileHighlightsAndFixesFrameAspect() {
        openCropDirect();
        // Tile 2 is 4:5, so on a 300-high photo the frame keeps full height and becomes 240 wide.
        assertEquals(2, tapRatio(2).positionSelected);
        Rect rect = cropView.getCropRect();
        assertEquals(300, rect.height());
        assertAspect(4 / 5f, rect);
    }

    @Test
    public void frameMovesAndResizesKeepingRatioOnlyWhenFixed() {
        openCropDirect();
        tapRatio(2);
        // Dragging the corner in by (-100, -40) with the ratio fixed shrinks the frame below 240
        // wide but keeps 4:5.
        drag(true, -100, -40);
        Rect fixed = cropView.getCropRect();
        assertTrue(fixed.width() < 240);
        assertAspect(4 / 5f, fixed);
        // Dragging the centre moves the frame by (30, 20) within 2 pixels and keeps its size.
        drag(false, 30, 20);
        Rect moved = cropView.getCropRect();
        assertEquals(fixed.left + 30, moved.left, 2);
        assertEquals(fixed.top + 20, moved.top, 2);
        assertEquals(fixed.width(), moved.width(), 1);
        // With tile 0 the corner drag changes width and height on their own, by 50 and 20.
        tapRatio(0);
        drag(true, 50, 20);
        Rect free = cropView.getCropRect();
        assertEquals(moved.width() + 50, free.width(), 2);
        assertEquals(moved.height() + 20, free.height(), 2);
    }

    @Test
    public void applyReloadsEditorWithCroppedPhoto() {
        openEditor();
        RecyclerView rcvFilter = editor.findViewById(R.id.rcv_filter);
        // Applies the filter at strip position 3 and records its config, which must still be set
        // after the crop.
        AppHost.idleUntil(() -> rcvFilter.getAdapter().getItemCount() > 3);
        rcvFilter.findViewHolderForAdapterPosition(3).itemView.findViewById(R.id.lnl_filter).performClick();
        AppHost.idleUntil(() -> !imgMain.getImageHandler().getConfig().isEmpty());
        String config = imgMain.getImageHandler().getConfig();

        tapCropTool();
        followCrop();
        // Tile 1 gives the square frame the assertions below expect, 300x300 on this photo.
        tapRatio(1);
        crop.findViewById(R.id.lnl_done).performClick();
        assertTrue(crop.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(crop).getResultCode());
        String path = shadowOf(crop).getResultIntent().getStringExtra(CIntent.KEY_PATH_BY_TEMP);
        // The cropped photo goes to a new temp path, not the one the editor sent.
        assertNotEquals(cropIntent.getStringExtra(CIntent.KEY_PATH_BY_TEMP), path);
        shadowOf(editor).receiveResult(cropIntent, Activity.RESULT_OK, shadowOf(crop).getResultIntent());
        AppHost.idleUntil(() -> imgMain.getImageHandler().getSourceBitmap().getWidth() == 300);

        Bitmap source = imgMain.getImageHandler().getSourceBitmap();
        assertEquals(300, source.getHeight());
        assertEquals(config, imgMain.getImageHandler().getConfig());
        // The filter thumbnails are rebuilt from the square photo, so thumbnail 1 turns square
        // once they reload.
        AppHost.idleUntil(() -> {
            ImageView thumbnail = rcvFilter.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.img_filter);
            Bitmap bitmap = ((BitmapDrawable) thumbnail.getDrawable()).getBitmap();
            return bitmap.getWidth() == bitmap.getHeight();
        });
    }

    @Test
    public void backLeavesEditorUnchanged() {
        openEditor();
        Bitmap before = imgMain.getImageHandler().getSourceBitmap();
        tapCropTool();
        followCrop();
        crop.findViewById(R.id.img_back).performClick();
        assertTrue(crop.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(crop).getResultCode());
        // Hands the cancelled result back; assertSame then shows the editor kept the very same
        // Bitmap object.
        shadowOf(editor).receiveResult(cropIntent, shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(before, imgMain.getImageHandler().getSourceBitmap());
    }

    @Test
    public void withoutPermissionAsksAndOpensNothing() {
        // Builds the editor directly instead of through AppHost.openEditor, and the tap on Crop
        // then only starts the permission request, which Robolectric records as a start-for-result
        // with ACTION_REQUEST_PERMISSIONS.
        editor = Robolectric.buildActivity(PhotoEditorActivity.class,
                new Intent(app, PhotoEditorActivity.class).putExtra(CIntent.KEY_PATH_EDIT, photo.getPath())).setup().get();
        ImageGLSurfaceView img = editor.findViewById(R.id.img_main);
        AppHost.idleUntil(() -> img.getImageHandler().getSourceBitmap() != null);
        tapCropTool();
        ShadowActivity.IntentForResult asked = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, asked.intent.getAction());
        // Nothing else is queued, so the crop screen was not started.
        assertNull(shadowOf(editor).getNextStartedActivityForResult());
        assertArrayEquals(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                shadowOf(editor).getLastRequestedPermission().requestedPermissions);
    }

    @Test
    public void facebookNoFillOpensCropOnce() {
        PreferenceUtility prefs = new PreferenceUtility(app);
        // Sets these ad preferences before the editor opens; the test checks only that the Crop
        // tap still starts the crop screen exactly once.
        prefs.setChk_full("0");
        prefs.setAd_type("0");
        prefs.setFb_full("fb_inr");
        openEditor();
        tapCropTool();
        // peek leaves the request queued; idling afterwards lets any second start queue up too,
        // which the final null check would catch.
        AppHost.idleUntil(() -> shadowOf(editor).peekNextStartedActivityForResult() != null);
        shadowOf(Looper.getMainLooper()).idle();
        followCrop();
        assertNull(shadowOf(editor).getNextStartedActivityForResult());
    }
}
