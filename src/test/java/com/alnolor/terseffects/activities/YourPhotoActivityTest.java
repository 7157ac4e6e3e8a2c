/*
 * Robolectric tests of the saved-photo screen. Each test writes JPEGs into the photos folder with
 * `save`, then reaches the screen with `open`: the main screen's My Photos button, the started
 * activity, and a wait until the scan dialog has closed. The tests then read the list through
 * `item`, which fails if a position has not been laid out. The pinned-header test compares the top
 * strip of the drawn list with a header inflated on its own and given the expected day text.
 */
package com.alnolor.terseffects.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alnolor.terseffects.AppHost;
import com.alnolor.terseffects.R;
import com.alnolor.terseffects.utils.DateTimeUtil;
import com.alnolor.terseffects.utils.FileUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.Calendar;

/**
 * My creation: the saved photos by day, the pinned day header, the empty label, and the way to Preview.
 */
@RunWith(RobolectricTestRunner.class)
public class YourPhotoActivityTest {
    /**
     * 24 * 60 * 60 * 1000 = 86,400,000 ms; subtracting it from `noon()` puts a photo on the day
     * before.
     */
    private static final long DAY = 24L * 60 * 60 * 1000;

    /** Noon of 5 March 2024, local time. */
    private static long noon() {
        Calendar calendar = Calendar.getInstance();
        calendar.set(2024, Calendar.MARCH, 5, 12, 0, 0);
        return calendar.getTimeInMillis();
    }

    /** Writes a photo as the editor's save would: {@code <time>.jpg} in the photos folder, made at that time. */
    private static File save(long time) throws Exception {
        // The red channel comes from whole seconds mod 256, so photos saved a minute apart differ
        // by 60 in red. The assertion below checks that the folder name given to the helper
        // resolved to the photos folder itself.
        File file = AppHost.writePhoto(FileUtil.getDirectoryYourPhoto().getName(), time + ".jpg", 80, 60,
                Color.rgb((int) (time / 1000 % 256), 90, 160));
        assertEquals(FileUtil.getDirectoryYourPhoto(), file.getParentFile());
        // Sets the file's modification time to the same time as its name, so both agree on which
        // day the photo belongs to.
        file.setLastModified(time);
        return file;
    }

    /** Opens My creation from Main's My Photos and waits until the list is loaded. */
    private static YourPhotoActivity open() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.btn_my_photos).performClick();
        YourPhotoActivity activity = AppHost.follow(main, YourPhotoActivity.class);
        // The screen shows a dialog while it scans, as the last test shows; the list is only
        // complete once that dialog is hidden.
        AppHost.idleUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        return activity;
    }

    private static View item(RecyclerView rcv, int position) {
        // Returns null for any position that is not currently laid out, hence the message naming
        // the position.
        RecyclerView.ViewHolder holder = rcv.findViewHolderForAdapterPosition(position);
        assertNotNull("item " + position + " not shown", holder);
        return holder.itemView;
    }

    @Test
    public void showsPhotosNewestFirstTwoPerRowUnderDayHeadersWithPinnedHeader() throws Exception {
        long today = noon();
        // For i = 0 and 1 the photos fall today at noon and noon minus 1 min; for i = 2..6 they
        // fall yesterday at noon minus 2..6 min.
        for (int i = 0; i < 7; i++) {
            // two photos today, five the day before, each a minute older than the one before
            save((i < 2 ? today : today - DAY) - i * 60000L);
        }
        YourPhotoActivity activity = open();
        RecyclerView rcv = activity.findViewById(R.id.rcv_your_photo);
        assertEquals(View.GONE, activity.findViewById(R.id.lbl_no_image).getVisibility());
        // Nine items: today's header, 2 photos, yesterday's header, then 5 photos.
        assertEquals(9, rcv.getAdapter().getItemCount());
        View header = item(rcv, 0);
        assertEquals(DateTimeUtil.getDaySavePhoto(String.valueOf(today)), ((TextView) header).getText().toString());
        // A header spans both columns, while each photo takes half the width.
        assertEquals(rcv.getWidth(), header.getWidth());
        View first = item(rcv, 1);
        View second = item(rcv, 2);
        assertEquals(first.getTop(), second.getTop());
        assertEquals(rcv.getWidth() / 2, second.getLeft());
        ImageView img = first.findViewById(R.id.img_background);
        // Thumbnails load asynchronously, so the test waits until the first one has a drawable.
        AppHost.idleUntil(() -> img.getDrawable() != null);
        String yesterday = DateTimeUtil.getDaySavePhoto(String.valueOf(today - DAY));
        assertEquals(yesterday, ((TextView) item(rcv, 3)).getText().toString());
        // Position 4 is yesterday's first photo; it starts a new row because a header sits between
        // it and today's photos.
        assertEquals(0, item(rcv, 4).getLeft());

        // scrolled past yesterday's header, the pinned header shows yesterday
        rcv.scrollBy(0, item(rcv, 4).getTop() + 20);
        // The expected header is laid out the way the list lays out a header: exact list width,
        // free height, placed at the origin.
        TextView expected = (TextView) LayoutInflater.from(activity)
                .inflate(R.layout.item_background_header, rcv, false);
        expected.setText(yesterday);
        expected.measure(View.MeasureSpec.makeMeasureSpec(rcv.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        expected.layout(0, 0, expected.getMeasuredWidth(), expected.getMeasuredHeight());
        Bitmap list = AppHost.draw(rcv);
        // Crops the drawn list to the header's size at its top-left corner and compares pixel for
        // pixel.
        assertTrue(Bitmap.createBitmap(list, 0, 0, expected.getWidth(), expected.getHeight()).sameAs(AppHost.draw(expected)));
    }

    @Test
    public void noPhotoShowsNoImageLabel() {
        YourPhotoActivity activity = open();
        // With no files the label shows and the adapter is empty. The draw call checks that an
        // empty list still draws without throwing.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.lbl_no_image).getVisibility());
        RecyclerView rcv = activity.findViewById(R.id.rcv_your_photo);
        assertEquals(0, rcv.getAdapter().getItemCount());
        AppHost.draw(rcv);
    }

    @Test
    public void tapPhotoOpensPreviewOnThatFile() throws Exception {
        // Both photos fall on the same day, so position 0 is the header, 1 is the noon photo and 2
        // is the older `photo`, whose path must reach Preview under "KEY_PATH".
        save(noon());
        File photo = save(noon() - 60000);
        YourPhotoActivity activity = open();
        item(activity.findViewById(R.id.rcv_your_photo), 2).performClick();
        PreviewActivity preview = AppHost.follow(activity, PreviewActivity.class);
        assertEquals(photo.getPath(), preview.getIntent().getStringExtra("KEY_PATH"));
    }

    @Test
    public void leavingWhileTheScanRunsClosesItsDialog() {
        // Only `create()` runs, so the scan is still under way and its dialog is showing.
        ActivityController<YourPhotoActivity> controller = Robolectric.buildActivity(YourPhotoActivity.class).create();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        controller.destroy();
        assertFalse(dialog.isShowing());
        // Runs the work still posted to the main looper after destroy, so a scan result that
        // arrives late is processed within the test.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
