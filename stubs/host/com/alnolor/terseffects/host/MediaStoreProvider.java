package com.alnolor.terseffects.host;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;

import org.robolectric.Robolectric;

import java.io.File;
import java.util.Locale;

/**
 * Stands in for the device's media store (MediaStore images, authority {@code media}), which
 * Robolectric does not have. Each query reads the image files found now under the external
 * storage's Pictures and DCIM folders into an in-memory SQLite table with MediaStore's column names
 * ({@code _id, _data, _display_name, _size, mime_type, bucket_id, bucket_display_name, date_added,
 * date_modified, datetaken}), then runs the query's projection, selection, arguments and sort order
 * on it as they are. The bucket is the file's folder: its name, and the hash of its lower-case path
 * as id. Dates come from the file's modification time. Nothing can be written.
 */
public class MediaStoreProvider extends ContentProvider {
    private static final String[] IMAGE_EXTENSIONS = {".jpg", ".jpeg", ".png", ".webp", ".gif"};

    /**
     * Registers a new provider for authority {@code media} with Robolectric's content resolver.
     */
    public static MediaStoreProvider register() {
        return Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    /**
     * Scans the folders into a new table, runs the query on it and returns a copy of its rows.
     */
    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        SQLiteDatabase db = SQLiteDatabase.create(null);
        try {
            db.execSQL("CREATE TABLE images (_id INTEGER PRIMARY KEY, _data TEXT, _display_name TEXT,"
                    + " _size INTEGER, mime_type TEXT, bucket_id INTEGER, bucket_display_name TEXT,"
                    + " date_added INTEGER, date_modified INTEGER, datetaken INTEGER)");
            scan(db, Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES));
            scan(db, Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM));
            try (Cursor rows = db.query("images", projection, selection, selectionArgs, null, null, sortOrder)) {
                MatrixCursor copy = new MatrixCursor(rows.getColumnNames());
                while (rows.moveToNext()) {
                    Object[] row = new Object[rows.getColumnCount()];
                    for (int i = 0; i < row.length; i++) {
                        row[i] = rows.getType(i) == Cursor.FIELD_TYPE_INTEGER ? (Object) rows.getLong(i) : rows.getString(i);
                    }
                    copy.addRow(row);
                }
                return copy;
            }
        } finally {
            db.close();
        }
    }

    private static void scan(SQLiteDatabase db, File folder) {
        File[] files = folder.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                scan(db, file);
            } else if (isImage(file.getName())) {
                long seconds = file.lastModified() / 1000;
                ContentValues values = new ContentValues();
                values.put("_data", file.getAbsolutePath());
                values.put("_display_name", file.getName());
                values.put("_size", file.length());
                // Every name not ending in .png is typed image/jpeg here, so .webp and .gif files
                // get image/jpeg. Android's media store records image/webp and image/gif instead.
                values.put("mime_type", file.getName().toLowerCase(Locale.ROOT).endsWith(".png") ? "image/png" : "image/jpeg");
                values.put("bucket_id", folder.getAbsolutePath().toLowerCase(Locale.ROOT).hashCode());
                values.put("bucket_display_name", folder.getName());
                values.put("date_added", seconds);
                values.put("date_modified", seconds);
                values.put("datetaken", file.lastModified());
                db.insert("images", null, values);
            }
        }
    }

    private static boolean isImage(String name) {
        String lower = name.toLowerCase(Locale.ROOT);
        for (String extension : IMAGE_EXTENSIONS) {
            if (lower.endsWith(extension)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Answers MediaStore.scanFile (which Android runs on a camera intent's file:// EXTRA_OUTPUT) with
     * the file's own file:// URI, so EXTRA_OUTPUT stays a path that the camera stand-in writes to.
     */
    @Override
    public Bundle call(String method, String arg, Bundle extras) {
        if (!"scan_file".equals(method)) {
            return null;
        }
        Bundle out = new Bundle();
        out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
        return out;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // Nothing is stored and null is returned here. Android's media store adds a row and
        // returns its content URI.
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
