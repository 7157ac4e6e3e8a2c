/*
 * Queries the device's external image store off the main thread and turns it into a list of albums
 * with image counts. The list then goes to the callback on the main thread. The first entry is a
 * synthetic all-images album, followed by one entry per run of rows sharing the same bucket
 * display name.
 */
package com.alnolor.terseffects.asynces;

import android.app.Activity;
import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.alnolor.terseffects.interfaces.GalleryCallback;
import com.alnolor.terseffects.models.Gallery;

import java.util.ArrayList;
import java.util.List;

/**
 * Get all albums image from local
 */

public class BucketGalleriesAsync extends AsyncTask<Void, Void, List<Gallery>> {
    private Activity activity;
    private GalleryCallback callback;

    public BucketGalleriesAsync(Activity activity, GalleryCallback callback) {
        this.activity = activity;
        this.callback = callback;
    }


    @Override
    public List<Gallery> doInBackground(Void... voids) {
        ContentResolver contentResolver = activity.getContentResolver();
        Uri images = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        String[] projection = {MediaStore.Images.Media.DATA, MediaStore.Images.Media.BUCKET_DISPLAY_NAME, MediaStore.Images.Media.BUCKET_ID};
        // Sorting by bucket name keeps each album's rows adjacent, which the grouping loop below
        // depends on. Within an album the most recently modified image comes first and supplies
        // its cover path.
        String orderBy = MediaStore.Images.Media.BUCKET_DISPLAY_NAME + " ASC, "
                + MediaStore.Images.Media.DATE_MODIFIED + " DESC";
        Cursor cursor = contentResolver.query(images,  // Uri
                projection, // Projection
                null,          // Selection
                null,          // Selection args (none)
                orderBy          // Sort order
        );
        ArrayList<Gallery> galleries = new ArrayList<>();
        if (cursor != null) {
            Gallery currentBucket = null;
            Gallery first = null;

            if (cursor.moveToFirst()) {
                do {
                    // Column 0 is the file path, 1 the bucket name and 2 the bucket id. The
                    // all-images entry is built from the first row and counts every row.
                    if (first == null) {
                        first = new Gallery("Gallery", cursor.getString(0), "all", cursor.getInt(2));
                        first.setImages(1);
                        galleries.add(first);
                    } else {
                        first.setImages(first.getImages() + 1);
                    }
                    // A new album starts whenever the name differs from the previous row's. Rows
                    // A, A, B yield Gallery with 3, A with 2 and B with 1.
                    if (currentBucket != null && TextUtils.equals(currentBucket.getName(), cursor.getString(1))) {
                        currentBucket.setImages(currentBucket.getImages() + 1);
                    } else {
                        currentBucket = new Gallery(cursor.getString(1), cursor.getString(0), "", cursor.getInt(2));
                        currentBucket.setImages(1);
                        galleries.add(currentBucket);
                    }
                } while (cursor.moveToNext());
            }

            cursor.close();


        }
        // A null cursor or a query with no rows yields an empty list, with no all-images entry.
        return galleries;
    }

    @Override
    public void onPostExecute(List<Gallery> galleries) {
        if (callback != null) {
            callback.loadGalleryDone(galleries);
        }
    }
}
