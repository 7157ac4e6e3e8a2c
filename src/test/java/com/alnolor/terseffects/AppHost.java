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

import com.alnolor.terseffects.activities.PhotoEditorActivity;
import com.alnolor.terseffects.constant.CIntent;
import com.alnolor.terseffects.dataManager.EffectDBManager;
import com.alnolor.terseffects.utils.Utils;

import org.robolectric.RuntimeEnvironment;
import org.wysaid.view.ImageGLSurfaceView;

import org.robolectric.Robolectric;

import java.io.File;
import java.io.FileOutputStream;
import java.util.function.BooleanSupplier;

/**
 * The host's part in tests: runs the main looper while background work finishes, follows the intents
 * that an activity starts, and takes a picture of a screen.
 */
public final class AppHost {
    private AppHost() {
    }

    /**
     * Runs posted main-thread work until the condition holds (background threads post their results
     * there); fails after ten seconds.
     */
    public static void idleUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not reached");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /**
     * Starts the activity that {@code from} started last, as Android would, and returns it.
     */
    public static <T extends Activity> T follow(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no activity started", intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * Writes a JPEG photo of the given size and colour under the external Pictures folder, in the
     * sub-folder {@code folder}, as a camera or another app would.
     */
    public static File writePhoto(String folder, String name, int width, int height, int color) throws Exception {
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), folder);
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
        if (EffectDBManager.getInstance().countAllEffect() == 0) {
            boolean[] done = {false};
            EffectDBManager.getInstance().insertAllData(
                    Utils.getEffectFilters(RuntimeEnvironment.getApplication().getAssets()), () -> done[0] = true);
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
        idleUntil(() -> imgMain.getImageHandler().getSourceBitmap() != null);
        shadowOf(Looper.getMainLooper()).idle();
        return editor;
    }

    /** A finger touch event with one pointer per (x, y) pair. */
    public static MotionEvent touchEvent(long downTime, long eventTime, int action, float... xy) {
        int count = xy.length / 2;
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[count];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
        for (int i = 0; i < count; i++) {
            properties[i] = new MotionEvent.PointerProperties();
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
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()),
                Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File("target/screens/" + name + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
