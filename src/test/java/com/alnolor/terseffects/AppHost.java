package com.alnolor.terseffects;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Environment;
import android.os.Looper;
import android.view.InputDevice;
import android.view.MotionEvent;
import android.view.View;

import androidx.test.runner.lifecycle.ActivityLifecycleMonitorRegistry;
import androidx.test.runner.lifecycle.Stage;

import com.alnolor.terseffects.activities.PhotoEditorActivity;
import com.alnolor.terseffects.constant.CIntent;
import com.alnolor.terseffects.dataManager.EffectDBManager;
import com.alnolor.terseffects.utils.Utils;

import org.robolectric.RuntimeEnvironment;
import org.wysaid.view.ImageGLSurfaceView;

import org.robolectric.Robolectric;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.function.BooleanSupplier;
import java.util.function.IntPredicate;

/**
 * The host's part in tests: runs the main looper while background work finishes, follows the intents
 * that an activity starts, draws views and takes a picture of a screen.
 */
public final class AppHost {
    private AppHost() {
    }

    /**
     * Runs posted main-thread work until the condition holds (background threads post their results
     * there); fails after ten seconds.
     */
    public static void idleUntil(BooleanSupplier condition) {
        // A wall-clock deadline, because background threads run in real time and not on the
        // looper's clock.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            // Idles before the first check, so work posted before the call has already run.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not reached");
            }
            try {
                // Gives background threads time to post before the next round.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Runs the main looper for a second of clock time, so layouts, animations and delayed posts finish. */
    public static void settle() {
        // Advances the looper's clock. No real second passes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** Runs the clock a second at a time until the splash starts another screen. */
    public static void runSplash(Activity launcher) {
        idleUntil(() -> {
            // Each check first advances the clock a second, so the splash's delayed posts can
            // fire.
            settle();
            return shadowOf(launcher).peekNextStartedActivity() != null;
        });
    }

    /** The class name of the screen that {@code activity} started next (and takes it off the list). */
    public static String nextScreen(Activity activity) {
        // Throws a NullPointerException if nothing was started.
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    /**
     * Starts the activity that {@code from} started last, as Android would, and returns it.
     */
    public static <T extends Activity> T follow(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no activity started", intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // setup() takes the activity through create, start, resume and visible, as a real start
        // would.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Recreates the activity, as Android does after a rotation, and returns the new one. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T recreate(T activity) {
        activity.recreate();
        settle();
        // Takes the first resumed activity, so only one may be resumed at this point.
        return (T) ActivityLifecycleMonitorRegistry.getInstance().getActivitiesInStage(Stage.RESUMED).iterator().next();
    }

    /**
     * Writes a JPEG photo of the given size and colour under the external Pictures folder, in the
     * sub-folder {@code folder}, as a camera or another app would.
     */
    public static File writePhoto(String folder, String name, int width, int height, int color) throws Exception {
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), folder);
        // The result is not checked. An existing folder also returns false.
        dir.mkdirs();
        File file = new File(dir, name);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    /** Grants the storage permissions, as a user tapping Allow would. */
    public static void grantStorage() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * Opens the Photo Editor on a new 400x300 photo with the storage permission granted, and waits until
     * the photo has reached the renderer.
     */
    public static PhotoEditorActivity openEditor() throws Exception {
        return openEditor(writePhoto("Test", "photo.jpg", 400, 300, Color.rgb(200, 120, 40)));
    }

    /** Seeds the effect table from the filter asset, as the splash does on a first start. */
    public static void seedEffects() {
        // Seeds only an empty table, so repeated calls in one run add nothing.
        if (EffectDBManager.getInstance().countAllEffect() == 0) {
            boolean[] done = {false};
            EffectDBManager.getInstance().insertAllData(
                    Utils.getEffectFilters(RuntimeEnvironment.getApplication().getAssets()), () -> done[0] = true);
            // Waits for the completion callback while running main-thread posts.
            idleUntil(() -> done[0]);
        }
    }

    /**
     * Opens the Photo Editor on {@code photo}, as Choose Image does after a start that seeded the effect
     * table, and waits until the photo is loaded.
     */
    public static PhotoEditorActivity openEditor(File photo) {
        seedEffects();
        grantStorage();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PhotoEditorActivity.class)
                .putExtra(CIntent.KEY_PATH_EDIT, photo.getAbsolutePath());
        PhotoEditorActivity editor = Robolectric.buildActivity(PhotoEditorActivity.class, intent).setup().get();
        ImageGLSurfaceView imgMain = editor.findViewById(R.id.img_main);
        // Waits until the renderer under the view reports a source bitmap.
        idleUntil(() -> imgMain.getImageHandler().getSourceBitmap() != null);
        // One more idle runs whatever was posted in the meantime.
        shadowOf(Looper.getMainLooper()).idle();
        return editor;
    }

    /** A finger touch event with one pointer per (x, y) pair. */
    public static MotionEvent touchEvent(long downTime, long eventTime, int action, float... xy) {
        // A trailing odd value is ignored.
        int count = xy.length / 2;
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[count];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
        for (int i = 0; i < count; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            // Pointer ids are 0, 1, … in the order of the pairs.
            properties[i].id = i;
            properties[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
            coords[i].pressure = 1;
            coords[i].size = 1;
        }
        return MotionEvent.obtain(downTime, eventTime, action, count, properties, coords, 0, 0, 1, 1, 0, 0,
                InputDevice.SOURCE_TOUCHSCREEN, 0);
    }

    /**
     * Writes a PNG of the activity's window to target/screens/{name}.png.
     */
    public static File screenshot(Activity activity, String name) throws Exception {
        Bitmap bitmap = draw(activity.getWindow().getDecorView());
        // The path is relative to the working directory of the test run.
        File file = new File("target/screens/" + name + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** Draws the view, as laid out, into a new bitmap of its size. */
    public static Bitmap draw(View view) {
        // At least 1x1, because createBitmap rejects a zero size, as with a view not yet laid out.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()),
                Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /** {left, top, right, bottom, count, maxAlpha} of the pixels that pass the test. */
    public static int[] ink(Bitmap bitmap, IntPredicate test) {
        // With no match, left and top stay MAX_VALUE, right and bottom stay -1, and count stays 0.
        int[] r = {Integer.MAX_VALUE, Integer.MAX_VALUE, -1, -1, 0, 0};
        for (int y = 0; y < bitmap.getHeight(); y++) {
            for (int x = 0; x < bitmap.getWidth(); x++) {
                int p = bitmap.getPixel(x, y);
                if (test.test(p)) {
                    r[0] = Math.min(r[0], x);
                    r[1] = Math.min(r[1], y);
                    r[2] = Math.max(r[2], x);
                    r[3] = Math.max(r[3], y);
                    r[4]++;
                    r[5] = Math.max(r[5], Color.alpha(p));
                }
            }
        }
        return r;
    }

    /** {@link #ink(Bitmap, IntPredicate)} of the pixels that are not fully transparent. */
    public static int[] ink(Bitmap bitmap) {
        return ink(bitmap, p -> Color.alpha(p) > 0);
    }
}
