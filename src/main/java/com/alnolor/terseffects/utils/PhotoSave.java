package com.alnolor.terseffects.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaScannerConnection;
import android.util.AttributeSet;
import android.util.Log;

import androidx.appcompat.widget.AppCompatImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The image view that holds the composed picture (photo and stickers) of the editor's save and
 * writes it to a file.
 */
public class PhotoSave extends AppCompatImageView {
    private static final String TAG = "PhotoSave";

    public PhotoSave(Context context) {
        super(context);
    }

    public PhotoSave(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Writes the bitmap set on this view, at full size, as a JPEG to {@code file} before it returns,
     * then lets the media scanner know about it.
     */
    public void save(Activity activity, File file) {
        // Precondition: the drawable must be a BitmapDrawable. With none set, or another kind,
        // this throws before anything is written.
        Bitmap bitmap = ((BitmapDrawable) getDrawable()).getBitmap();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Quality 100 keeps the most detail at the cost of file size.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        } catch (IOException e) {
            Log.e(TAG, "save " + file, e);
        }
        // The scan runs after the try whatever the write did; it makes the file show up in gallery
        // apps.
        MediaScannerConnection.scanFile(activity, new String[]{file.getPath()}, null, null);
    }
}
