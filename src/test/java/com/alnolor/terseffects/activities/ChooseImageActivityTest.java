/*
 * Checks the image picker against photos written into Pictures subfolders and served by a
 * registered MediaStoreProvider. Each test writes its photos with chosen modification times, then
 * builds the activity through open(), which waits until both lists are filled. It then taps the
 * album bar, album rows or photo cells and reads back the lists or the intent Robolectric
 * recorded. The photo grid always holds one item more than the photos shown (3 photos give 4, none
 * gives 1), and the album list starts with a "Gallery" row counting every photo.
 */
package com.alnolor.terseffects.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alnolor.terseffects.AppHost;
import com.alnolor.terseffects.R;
import com.alnolor.terseffects.constant.CIntent;
import com.alnolor.terseffects.host.MediaStoreProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Choose Image over the media-store stand-in: photos in two folders under Pictures.
 */
@RunWith(RobolectricTestRunner.class)
public class ChooseImageActivityTest {
    /**
     * Set by open(); tapBar, tapCell and editorPath all act on this instance, so open() must run
     * first.
     */
    private ChooseImageActivity activity;
    private RecyclerView rcvImages;
    private RecyclerView rcvGalleries;

    @Before
    public void setUp() {
        // Registers the media-store provider before each test so the activity's queries see the
        // photos the test writes; photosWithoutAlbumNameFormTheirOwnAlbum later registers
        // NamelessAlbumStore over it.
        MediaStoreProvider.register();
    }

    /** Writes a photo into Pictures/{folder} with the given modification time. */
    private static File photo(String folder, String name, long modified) throws Exception {
        File file = AppHost.writePhoto(folder, name, 40, 30, Color.GREEN);
        // Distinct times let tapPhotoOpensEditorOnNewest tell which photo is the newest.
        file.setLastModified(modified);
        return file;
    }

    /**
     * buckets is the expected album-row count including the leading Gallery row, e.g. 3 for two
     * folders; waiting on both adapters covers their asynchronous load, and with no photos the
     * grid still passes the first check because of its extra item.
     */
    private void open(int buckets) {
        activity = Robolectric.buildActivity(ChooseImageActivity.class).setup().get();
        rcvImages = activity.findViewById(R.id.rcv_images);
        rcvGalleries = activity.findViewById(R.id.rcv_galleries);
        AppHost.idleUntil(() -> rcvImages.getAdapter().getItemCount() > 0
                && rcvGalleries.getAdapter().getItemCount() == buckets);
    }

    /** Taps the album bar and lets its animation finish. */
    private void tapBar() {
        activity.findViewById(R.id.lnl_change_gallery).performClick();
        AppHost.settle();
    }

    /** The album rows as shown: name and count. */
    private List<String> albums() {
        // Reads only the children the RecyclerView has attached, so a row is listed only once it
        // is laid out; each entry is "name count", e.g. "Trips 2".
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < rcvGalleries.getChildCount(); i++) {
            View row = rcvGalleries.getChildAt(i);
            rows.add(((TextView) row.findViewById(R.id.lbl_name)).getText() + " "
                    + ((TextView) row.findViewById(R.id.lbl_total)).getText());
        }
        return rows;
    }

    private void tapAlbum(int position) {
        // position is a child index, which matches the adapter position only while every row is on
        // screen, as with these few albums.
        rcvGalleries.getChildAt(position).findViewById(R.id.rel_background).performClick();
        AppHost.settle();
    }

    private void tapCell(int position) {
        rcvImages.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.view_background).performClick();
    }

    private String editorPath() {
        // getNextStartedActivity removes the recorded intent from the queue and gives null if
        // nothing was started.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(PhotoEditorActivity.class.getName(), intent.getComponent().getClassName());
        return intent.getStringExtra(CIntent.KEY_PATH_EDIT);
    }

    @Test
    public void opensWithAllPhotosAndAlbums() throws Exception {
        photo("Trips", "a.jpg", 1000000);
        photo("Trips", "b.jpg", 3000000);
        photo("Pets", "c.jpg", 2000000);
        open(3);
        // Three photos plus the extra grid item.
        assertEquals(4, rcvImages.getAdapter().getItemCount());
        tapBar();
        assertEquals(View.VISIBLE, rcvGalleries.getVisibility());
        // Gallery counts all three photos; the folder rows follow by name, each with its own
        // count.
        assertEquals(Arrays.asList("Gallery 3", "Pets 1", "Trips 2"), albums());
    }

    @Test
    public void pickAlbumShowsItsPhotosAndGalleryShowsAllAgain() throws Exception {
        photo("Trips", "a.jpg", 1000000);
        photo("Pets", "c.jpg", 2000000);
        open(3);
        tapBar();
        // Row 1 is Pets, which follows Gallery; choosing it hides the album list and leaves its
        // one photo plus the extra item, so 2.
        tapAlbum(1);
        assertEquals(View.GONE, rcvGalleries.getVisibility());
        assertEquals("Pets", ((TextView) activity.findViewById(R.id.lbl_bucket)).getText().toString());
        assertEquals(2, rcvImages.getAdapter().getItemCount());
        tapBar();
        // Row 0, Gallery, brings back both photos plus the extra item, so 3.
        tapAlbum(0);
        assertEquals("Gallery", ((TextView) activity.findViewById(R.id.lbl_bucket)).getText().toString());
        assertEquals(3, rcvImages.getAdapter().getItemCount());
    }

    @Test
    public void tapPhotoOpensEditorOnNewest() throws Exception {
        photo("Trips", "a.jpg", 1000000);
        File newest = photo("Trips", "b.jpg", 3000000);
        photo("Pets", "c.jpg", 2000000);
        open(3);
        // Cell 1 is expected to be b.jpg, the photo with the latest time of 3000000.
        tapCell(1);
        assertEquals(newest.getAbsolutePath(), editorPath());
    }

    @Test
    public void noPhotosLeavesOnlyTheSpacerWhichDoesNothing() {
        open(0);
        // Only the extra item is listed, and tapping it starts no activity.
        assertEquals(1, rcvImages.getAdapter().getItemCount());
        tapCell(0);
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    /** The media store of a device that gives the photos of folder "0" no album name. */
    public static class NamelessAlbumStore extends MediaStoreProvider {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            Cursor rows = super.query(uri, projection, selection, args, sortOrder);
            MatrixCursor copy = new MatrixCursor(rows.getColumnNames());
            // If the projection lacks the album-name column, getColumnIndex gives -1, no column
            // matches and rows pass through unchanged.
            int name = rows.getColumnIndex(MediaStore.Images.Media.BUCKET_DISPLAY_NAME);
            while (rows.moveToNext()) {
                Object[] row = new Object[rows.getColumnCount()];
                for (int i = 0; i < row.length; i++) {
                    row[i] = i == name && "0".equals(rows.getString(i)) ? null : rows.getString(i);
                }
                copy.addRow(row);
            }
            return copy;
        }
    }

    @Test
    public void photosWithoutAlbumNameFormTheirOwnAlbum() throws Exception {
        // Registers the subclass under MediaStore.AUTHORITY, replacing the provider registered in
        // setUp.
        Robolectric.setupContentProvider(NamelessAlbumStore.class, MediaStore.AUTHORITY);
        photo("0", "a.jpg", 1000000);
        photo("Pets", "c.jpg", 2000000);
        open(3);
        tapBar();
        // The null name shows as empty text, so the row reads " 1" and sorts before Pets.
        assertEquals(Arrays.asList("Gallery 2", " 1", "Pets 1"), albums());
    }
}
