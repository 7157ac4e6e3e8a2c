/*
 * Loads every photo and the album list in the background through ImageAsync and
 * BucketGalleriesAsync, which report back through loadAllImage and loadGalleryDone. The grid's
 * adapter and its span lookup both read the images field, so showImages swaps that field and the
 * adapter data together. allImages keeps the first full list, so the album entry marked "all" can
 * switch back to it without a new query, while any other album is queried from MediaStore when it
 * is picked. The album list slides in and out under the bar, and picking an album or tapping the
 * bar again closes it.
 */
package com.alnolor.terseffects.activities;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alnolor.terseffects.R;
import com.alnolor.terseffects.adapters.GalleriesAdapter;
import com.alnolor.terseffects.adapters.ImageAdapter;
import com.alnolor.terseffects.asynces.BucketGalleriesAsync;
import com.alnolor.terseffects.asynces.ImageAsync;
import com.alnolor.terseffects.base.BaseActivity;
import com.alnolor.terseffects.constant.CIntent;
import com.alnolor.terseffects.interfaces.GalleryCallback;
import com.alnolor.terseffects.interfaces.ImageCallback;
import com.alnolor.terseffects.models.Gallery;
import com.alnolor.terseffects.utils.AniUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Choose Image: a grid of all photos (newest first) under a bar that opens the album list. Picking
 * an album shows its photos ("Gallery" shows all again); tapping a photo opens the editor on it.
 * The grid's first row is ImageAsync's spacer: a blank full-width row under the floating bar.
 */
public class ChooseImageActivity extends BaseActivity implements ImageCallback, GalleryCallback {
    /**
     * Photos per row, and also the span a spacer row takes so that it fills a whole row.
     */
    private static final int COLUMNS = 3;

    private RecyclerView rcvImages;
    private RecyclerView rcvGalleries;
    private LinearLayout lnlChangeGallery;
    private TextView lblBucket;
    private ImageView imgArrow;
    private ImageAdapter imageAdapter;
    private GalleriesAdapter galleriesAdapter;
    /** What the grid shows now. */
    private List<Gallery> images = new ArrayList<>();
    /** ImageAsync's result: every photo, spacer first. */
    private List<Gallery> allImages = new ArrayList<>();

    @Override
    public int getLayoutId() {
        return R.layout.activity_choose_image;
    }

    @Override
    public String setTitle() {
        return "Gallery";
    }

    @Override
    public boolean hasBack() {
        return true;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        rcvImages = findViewById(R.id.rcv_images);
        rcvGalleries = findViewById(R.id.rcv_galleries);
        lnlChangeGallery = findViewById(R.id.lnl_change_gallery);
        lblBucket = findViewById(R.id.lbl_bucket);
        imgArrow = findViewById(R.id.img_arrow);
    }

    @Override
    public void initData() {
        // Cells are square and sized from the screen width: a screen 1080 px wide gives 1080 / 3 =
        // 360 px per side.
        int sizeImage = getResources().getDisplayMetrics().widthPixels / COLUMNS;
        // Read once here, so the spacer row takes the bar's declared layout height and the first
        // photos start just below the floating bar.
        int spacerHeight = lnlChangeGallery.getLayoutParams().height;
        imageAdapter = new ImageAdapter(this, sizeImage, images) {
            @Override
            public void onBindViewHolder(@NonNull MyHolder holder, int position) {
                super.onBindViewHolder(holder, position);
                // The spacer is blank and spans the row, as high as the bar over it.
                boolean spacer = images.get(position).isRowMargin();
                // Width and height are set on every bind because recycled holders move between
                // spacer rows and photo rows; without this, a photo row could keep a spacer's full
                // width.
                holder.itemView.getLayoutParams().width = spacer ? ViewGroup.LayoutParams.MATCH_PARENT : sizeImage;
                holder.itemView.getLayoutParams().height = spacer ? spacerHeight : sizeImage;
                holder.itemView.findViewById(R.id.img_photo).setVisibility(spacer ? View.INVISIBLE : View.VISIBLE);
            }
        };
        imageAdapter.setCallback(this);
        GridLayoutManager manager = new GridLayoutManager(this, COLUMNS);
        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // This reads the images field, so the field must be swapped before the adapter
                // gets new data, or spans would be looked up in the old list.
                return images.get(position).isRowMargin() ? COLUMNS : 1;
            }
        });
        rcvImages.setLayoutManager(manager);
        rcvImages.setAdapter(imageAdapter);

        galleriesAdapter = new GalleriesAdapter(this, new ArrayList<>());
        galleriesAdapter.setCallback(this);
        rcvGalleries.setLayoutManager(new LinearLayoutManager(this));
        rcvGalleries.setAdapter(galleriesAdapter);

        // Started last, once both adapters exist, because the callbacks write straight into them.
        new ImageAsync(this, this).execute();
        new BucketGalleriesAsync(this, this).execute();
    }

    @Override
    public void initAction() {
        lnlChangeGallery.setOnClickListener(v -> {
            // Visibility picks the direction: a hidden list opens with the up arrow, and a visible
            // one closes with the down arrow.
            if (rcvGalleries.getVisibility() != View.VISIBLE) {
                imgArrow.setImageResource(R.drawable.ic_arrow_up_white_24dp);
                AniUtil.runViewVerticalTop(rcvGalleries, null);
            } else {
                closeGalleries();
            }
        });
    }

    private void closeGalleries() {
        imgArrow.setImageResource(R.drawable.ic_arrow_down_white_24dp);
        AniUtil.hideViewVerticalBottom(rcvGalleries, null);
    }

    private void showImages(List<Gallery> list) {
        // Set before updateData so the span lookup and the bind override read the same list that
        // the adapter now holds.
        images = list;
        imageAdapter.updateData(list);
    }

    /**
     * The photos of one album, newest first, after the spacer.
     */
    private List<Gallery> queryBucket(Gallery bucket) {
        String[] projection = {MediaStore.Images.Media.DATA, MediaStore.Images.Media.DISPLAY_NAME,
                MediaStore.Images.Media.DATE_TAKEN, MediaStore.Images.Media.SIZE};
        List<Gallery> list = new ArrayList<>();
        // The spacer goes first, as in ImageAsync's list, so every album view keeps the same blank
        // first row.
        list.add(new Gallery(true));
        // The bucket id is bound as a ? argument, and rows come back with the most recently
        // modified first.
        try (Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection,
                MediaStore.Images.Media.BUCKET_ID + " = ?", new String[]{String.valueOf(bucket.getId())},
                MediaStore.Images.Media.DATE_MODIFIED + " DESC")) {
            // A null cursor skips the loop and leaves only the spacer; try-with-resources closes a
            // non-null cursor.
            while (cursor != null && cursor.moveToNext()) {
                // Columns follow the projection: 0 is the data path, 1 the display name, 2 the
                // date taken and 3 the size; the name goes to the constructor before the path.
                list.add(new Gallery(cursor.getString(1), cursor.getString(0), cursor.getString(2), cursor.getLong(3)));
            }
        }
        return list;
    }

    @Override
    public void loadAllImage(List<Gallery> imagelist) {
        // Kept so the "all" entry can show this list again without a query.
        allImages = imagelist;
        showImages(imagelist);
    }

    @Override
    public void onChangeImage(Gallery image) {
        chooseImage(image);
    }

    @Override
    public void loadGalleryDone(List<Gallery> bucketList) {
        galleriesAdapter.updateData(bucketList);
    }

    @Override
    public void chooseBucket(Gallery bucket) {
        // The entry whose image-taken value is "all" reuses allImages; any other entry runs
        // queryBucket directly in this call.
        showImages("all".equals(bucket.getImageTaken()) ? allImages : queryBucket(bucket));
        lblBucket.setText(bucket.getName());
        closeGalleries();
    }

    @Override
    public void chooseImage(Gallery image) {
        // A missing image or path does nothing, so the editor never opens without a path.
        if (image != null && image.getPath() != null) {
            startActivity(new Intent(this, PhotoEditorActivity.class).putExtra(CIntent.KEY_PATH_EDIT, image.getPath()));
        }
    }
}
