package com.alnolor.terseffects.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Files of the app: saved photos in one folder under the public Pictures folder (the save and
 * "My creation" both use it), and work files in a separate temp folder that the Launcher empties
 * at each start. Names are {@code <System.currentTimeMillis()>.jpg}.
 */
public class FileUtil {
    private static final String TAG = FileUtil.class.getSimpleName();
    private static final String FOLDER_PHOTOS = "TersEffects";
    private static final String FOLDER_TEMP = ".TersEffectsTemp";

    /**
     * The saved-photos folder. It is not created here.
     */
    public static File getDirectoryYourPhoto() {
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), FOLDER_PHOTOS);
    }

    /**
     * The saved-photos folder's path, creating the folder and its parents if needed.
     */
    public static String getAbsolutePath() {
        File directory = getDirectoryYourPhoto();
        // The result of mkdirs is ignored because it is also false when the folder already exists.
        // A real failure shows up only when a file in the folder is written.
        directory.mkdirs();
        return directory.getAbsolutePath();
    }

    /**
     * The temp folder, outside Pictures so its files never show as photos. Every file in it is
     * deleted at each start.
     */
    public static File getDirectoryFileTemp() {
        return new File(Environment.getExternalStorageDirectory(), FOLDER_TEMP);
    }

    /**
     * A new photo name, {@code <millis>.jpg}, not yet used in the saved-photos folder.
     */
    public static String getPhotoName() {
        // Only the name is returned and no file is created. Two calls before either file is
        // written can get the same name.
        return newFile(getDirectoryYourPhoto()).getName();
    }

    /**
     * Writes the bitmap as a JPEG with a new name into the temp folder and returns its path, or
     * null when it cannot be written.
     */
    public static String saveImageTemp(Context context, Bitmap bitmap) {
        File directory = getDirectoryFileTemp();
        // exists() is checked first because mkdirs() returns false for a folder that is already
        // there.
        if (!directory.exists() && !directory.mkdirs()) {
            Log.e(TAG, "saveImageTemp: cannot create " + directory);
            return null;
        }
        File file = newFile(directory);
        // try-with-resources closes the stream on every path, including the early null returns.
        try (FileOutputStream out = new FileOutputStream(file)) {
            if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out)) {
                // An encoder failure also gives null, so callers handle it like a write error.
                return null;
            }
            return file.getAbsolutePath();
        } catch (IOException | RuntimeException e) {
            Log.e(TAG, "saveImageTemp: " + e);
            return null;
        }
    }

    /**
     * Deletes one file; the context is not needed for a plain file.
     */
    public static boolean deleteFile(Context context, File file) {
        // False when the file is missing or cannot be deleted; nothing is thrown.
        return file.delete();
    }

    /**
     * The file {@code <millis>.jpg} in the folder, counting the stamp up past names already taken.
     */
    private static File newFile(File directory) {
        long stamp = System.currentTimeMillis();
        File file = new File(directory, stamp + ".jpg");
        // The stamp is stepped by one until the name is free, so names stay unique in the folder
        // and keep time order. If 1000.jpg exists, 1001.jpg is tried next.
        while (file.exists()) {
            stamp++;
            file = new File(directory, stamp + ".jpg");
        }
        return file;
    }
}
