/*
 * Loads every image in the device's external image store on a background thread, newest modified
 * first, and delivers them as Gallery objects to the callback on the main thread. Each entry
 * carries the display name, the path, the date taken as a string and the size in bytes, read from
 * the four projected columns.
 */
package com.alnolor.terseffects.asynces;

import android.app.Activity;
import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.provider.MediaStore;

import com.alnolor.terseffects.interfaces.ImageCallback;
import com.alnolor.terseffects.models.Gallery;

import java.util.ArrayList;
import java.util.List;

public class ImageAsync extends AsyncTask<Void, Void, List<Gallery>> {
    private Activity activity;
    private ImageCallback callback;
    public ImageAsync(Activity activity, ImageCallback callback) {
        this.activity = activity;
        this.callback = callback;
    }
    @Override
    public List<Gallery> doInBackground(Void... voids) {
        ContentResolver contentResolver = activity.getContentResolver();
        Uri sourceUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        String mImagePathColumn = MediaStore.Images.Media.DATA;
        String mImageNameColumn = MediaStore.Images.Media.DISPLAY_NAME;
        String mImageDateColumn = MediaStore.Images.Media.DATE_TAKEN;
        String mImageSizeColumn = MediaStore.Images.Media.SIZE;
        String groupBy = MediaStore.Images.Media.BUCKET_ID;
        String mImageOrder = MediaStore.Images.Media.DATE_MODIFIED + " DESC";

        Cursor cursor = contentResolver.query(sourceUri, // Uri
                new String[] {mImagePathColumn, mImageNameColumn, mImageDateColumn, mImageSizeColumn}, // Projection
                groupBy,          // Selection
                null,          // Selection args (none)
                mImageOrder     // Sort order
        );
        ArrayList<Gallery> yourPhotos = new ArrayList<>();
        if (cursor != null) {
            // A leading Gallery built with true is added whenever the query returns a cursor, even
            // an empty one, so real images start at index 1.
            yourPhotos.add(new Gallery(true));
            if (cursor.moveToFirst()) {
                do {
                    // Cursor indices follow the projection order: 0 path, 1 name, 2 date taken, 3
                    // size. Note that the name is passed before the path.
                    yourPhotos.add(new Gallery(cursor.getString(1), cursor.getString(0), cursor.getString(2), cursor.getLong(3)));
                } while (cursor.moveToNext());
            }
            cursor.close();
        }
        // If the query returns null, the list is empty and has no leading entry.
        return yourPhotos;
    }

    @Override
    public void onPostExecute(List<Gallery> yourPhotos) {
        if (callback != null) {
            callback.loadAllImage(yourPhotos);
        }
    }
}
