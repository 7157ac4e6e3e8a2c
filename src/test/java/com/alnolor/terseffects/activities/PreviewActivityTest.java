/*
 * Runs PreviewActivity on a photo written by open, which passes the photo's path under KEY_PATH
 * and polls until the PhotoView has a drawable. The tests then read the view's image matrix to
 * check fit, zoom and drag. They also tap share tiles through tap and read the started intent, and
 * drive toolbar items through menu followed by dialog buttons. Touch events come from touch, which
 * advances the time field so that each event lands 20 ms after the previous one.
 */
package com.alnolor.terseffects.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.alnolor.terseffects.AppHost;
import com.alnolor.terseffects.R;
import com.alnolor.terseffects.photoview.PhotoView;
import com.alnolor.terseffects.utils.FileUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.concurrent.TimeUnit;

/**
 * Preview of a saved photo: the fitted photo and its pinch zoom, the share tiles, the wallpaper chooser,
 * Home and Delete.
 */
@RunWith(RobolectricTestRunner.class)
public class PreviewActivityTest {
    /**
     * Set by open. The delete tests check this file on disk.
     */
    private File photo;
    /**
     * Event time in milliseconds, shared by all touches within one test. JUnit creates a new
     * instance for each test, so it starts at 0 each time.
     */
    private long time;

    /** Saves a 400x300 photo and opens Preview on it, as the editor's save does, and waits until it shows. */
    private PreviewActivity open() throws Exception {
        // Written into the saved-photo directory under a millisecond timestamp name, like the
        // files the editor's save produces.
        photo = AppHost.writePhoto(FileUtil.getDirectoryYourPhoto().getName(), System.currentTimeMillis() + ".jpg",
                400, 300, Color.BLUE);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PreviewActivity.class)
                .putExtra("KEY_PATH", photo.getPath());
        PreviewActivity preview = Robolectric.buildActivity(PreviewActivity.class, intent).setup().get();
        PhotoView ptv = preview.findViewById(R.id.ptv_preview);
        AppHost.idleUntil(() -> {
            // Each round advances the main looper clock by 50 ms, so delayed posts from image
            // loading can run before the drawable is checked.
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            return ptv.getDrawable() != null;
        });
        // A final idle runs any layout or matrix work that setting the drawable queued.
        shadowOf(Looper.getMainLooper()).idle();
        return preview;
    }

    /** Taps share tile {@code index} and returns the intent it started. */
    private static Intent tap(PreviewActivity preview, int index) {
        RecyclerView rcv = preview.findViewById(R.id.rcv_share);
        rcv.getChildAt(index).performClick();
        return shadowOf(preview).getNextStartedActivity();
    }

    private static void menu(PreviewActivity preview, int id) {
        Toolbar toolbar = preview.findViewById(R.id.toolbar);
        // Fails here if the item is missing, since performIdentifierAction on an unknown id would
        // just do nothing.
        assertNotNull(toolbar.getMenu().findItem(id));
        toolbar.getMenu().performIdentifierAction(id, 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void photoFitsViewAndShareRowShowsFiveTiles() throws Exception {
        PreviewActivity preview = open();
        PhotoView ptv = preview.findViewById(R.id.ptv_preview);
        View parent = (View) ptv.getParent();
        RectF shown = new RectF(0, 0, 400, 300);
        // Maps the photo's 400x300 bounds through the view's matrix to get the rectangle it is
        // drawn in.
        ptv.getImageMatrix().mapRect(shown);
        assertEquals(parent.getWidth(), ptv.getWidth());
        // A 4:3 photo fitted to full width is three quarters as tall, within 1 px; for example, a
        // width of 480 gives 360.
        assertEquals(parent.getWidth() * 3 / 4, ptv.getHeight(), 1);
        // The matrix works in floats, so the mapped edges are rounded before being compared with
        // the view's bounds.
        assertEquals(new RectF(0, 0, ptv.getWidth(), ptv.getHeight()).toShortString(), round(shown).toShortString());

        RecyclerView rcv = preview.findViewById(R.id.rcv_share);
        String[] names = {"Whatsapp", "Facebook", "Instagram", "More", "Wallpaper"};
        assertEquals(names.length, rcv.getChildCount());
        for (int i = 0; i < names.length; i++) {
            TextView lbl = rcv.getChildAt(i).findViewById(R.id.lbl_name);
            assertEquals(names[i], lbl.getText().toString());
            // Each of the five tiles takes one fifth of the screen width.
            assertEquals(preview.getResources().getDisplayMetrics().widthPixels / 5, rcv.getChildAt(i).getWidth());
        }
    }

    private static RectF round(RectF rect) {
        return new RectF(Math.round(rect.left), Math.round(rect.top), Math.round(rect.right), Math.round(rect.bottom));
    }

    /** A two-finger pinch zooms the fitted photo, and one finger then drags it while zoomed. */
    @Test
    public void pinchZoomsPhotoAndDragMovesItWhileZoomed() throws Exception {
        PhotoView ptv = open().findViewById(R.id.ptv_preview);
        float fitted = values(ptv)[Matrix.MSCALE_X];
        float x = ptv.getWidth() / 2f;
        float y = ptv.getHeight() / 2f;
        // Puts pointer index 1 into the action bits, so POINTER_DOWN and POINTER_UP refer to the
        // second finger.
        int second = 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT;
        // The fingers start 200 px apart around the centre. Each of the five moves spreads them 20
        // px further apart on each side, so they end 400 px apart.
        touch(ptv, MotionEvent.ACTION_DOWN, x - 100, y);
        touch(ptv, MotionEvent.ACTION_POINTER_DOWN | second, x - 100, y, x + 100, y);
        for (int step = 1; step <= 5; step++) {
            touch(ptv, MotionEvent.ACTION_MOVE, x - 100 - 20 * step, y, x + 100 + 20 * step, y);
        }
        touch(ptv, MotionEvent.ACTION_POINTER_UP | second, x - 200, y, x + 200, y);
        float[] zoomed = values(ptv);
        // the span grew from 200 to 400 px; the detector starts past its slop, so a little less than twice
        assertTrue(zoomed[Matrix.MSCALE_X] > 1.5f * fitted);

        // After the second finger lifts, the first finger moves from x - 200 to x - 150, which is
        // 50 px to the right, so the image translation must grow by 50 while the scale stays the
        // same.
        touch(ptv, MotionEvent.ACTION_MOVE, x - 150, y + 30);
        touch(ptv, MotionEvent.ACTION_UP, x - 150, y + 30);
        float[] dragged = values(ptv);
        assertEquals(zoomed[Matrix.MSCALE_X], dragged[Matrix.MSCALE_X], 0.001f);
        assertEquals(zoomed[Matrix.MTRANS_X] + 50, dragged[Matrix.MTRANS_X], 0.01f);
    }

    private static float[] values(PhotoView ptv) {
        float[] values = new float[9];
        ptv.getImageMatrix().getValues(values);
        return values;
    }

    /** Sends a touch with one pointer per (x, y) pair, 20 ms after the last. */
    private void touch(View view, int action, float... xy) {
        time += 20;
        view.dispatchTouchEvent(AppHost.touchEvent(0, time, action, xy));
    }

    @Test
    public void shareTilesStartSendToTheirAppMoreAndWallpaperChoosers() throws Exception {
        PreviewActivity preview = open();
        Uri uri = Uri.fromFile(photo);
        // The first three tiles start an intent that wraps a SEND intent under EXTRA_INTENT. Each
        // SEND is aimed at the package in tile order and carries the file URI as its stream.
        String[] packages = {"com.whatsapp", "com.facebook.katana", "com.instagram.android"};
        for (int i = 0; i < packages.length; i++) {
            Intent send = tap(preview, i).getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals(Intent.ACTION_SEND, send.getAction());
            assertEquals(packages[i], send.getPackage());
            assertEquals(uri, send.getParcelableExtra(Intent.EXTRA_STREAM));
        }
        // The More tile starts a titled chooser over a plain image/jpeg SEND with the same stream.
        Intent more = tap(preview, 3);
        assertEquals(Intent.ACTION_CHOOSER, more.getAction());
        assertEquals("Share image via", more.getCharSequenceExtra(Intent.EXTRA_TITLE).toString());
        Intent send = more.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/jpeg", send.getType());
        assertEquals(uri, send.getParcelableExtra(Intent.EXTRA_STREAM));

        // The Wallpaper tile starts a chooser over ATTACH_DATA, with the file URI as its data.
        Intent wallpaper = tap(preview, 4);
        assertEquals(Intent.ACTION_CHOOSER, wallpaper.getAction());
        assertEquals("Set as:", wallpaper.getCharSequenceExtra(Intent.EXTRA_TITLE).toString());
        Intent attach = wallpaper.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
        assertEquals(uri, attach.getData());
    }

    @Test
    public void homeOpensMainAndClosesPreview() throws Exception {
        PreviewActivity preview = open();
        menu(preview, R.id.mn_home);
        AppHost.follow(preview, MainActivity.class);
        assertTrue(preview.isFinishing());
    }

    @Test
    public void deleteNoKeepsFileYesDeletesItAndOpensMain() throws Exception {
        PreviewActivity preview = open();
        menu(preview, R.id.m_delete);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // No must close the dialog, keep the file and start nothing.
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertTrue(photo.exists());
        assertNull(shadowOf(preview).getNextStartedActivity());

        menu(preview, R.id.m_delete);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(photo.exists());
        AppHost.follow(preview, MainActivity.class);
        assertTrue(preview.isFinishing());
    }

    @Test
    public void deleteOfAMissingPhotoOpensMain() {
        // The file is never written, and the activity is built without waiting for a drawable;
        // deleting must still confirm and open Main.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PreviewActivity.class)
                .putExtra("KEY_PATH", new File(FileUtil.getDirectoryYourPhoto(), "gone.jpg").getPath());
        PreviewActivity preview = Robolectric.buildActivity(PreviewActivity.class, intent).setup().get();
        menu(preview, R.id.m_delete);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        AppHost.follow(preview, MainActivity.class);
    }
}
