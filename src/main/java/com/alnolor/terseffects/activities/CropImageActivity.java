/*
 * Loads the photo named by the intent into the CropView at full size, and lists the crop ratios in
 * a horizontal strip whose taps come back through chooseCropMode. On Done, CropView's cropped
 * bitmap goes to FileUtil.saveImageTemp. The CropView owns the frame and its ratio, and this
 * activity only sets the ratio and asks for the result. When there is no bitmap to crop, or saving
 * gives no path, the activity stays open and sets no result.
 */
package com.alnolor.terseffects.activities;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alnolor.terseffects.R;
import com.alnolor.terseffects.adapters.CropAdapter;
import com.alnolor.terseffects.base.BaseCustomActivity;
import com.alnolor.terseffects.constant.CIntent;
import com.alnolor.terseffects.dataManager.RatioManager;
import com.alnolor.terseffects.models.CropRatio;
import com.alnolor.terseffects.utils.FileUtil;
import com.alnolor.terseffects.widget.CropView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

import java.io.File;

/**
 * Crop: shows the photo of {@code KEY_PATH_BY_TEMP} under a crop frame and a strip of ratios (Free
 * first and selected). Apply writes the region under the frame to a new temp JPEG and returns
 * RESULT_OK with {@code KEY_PATH_BY_TEMP} naming it; Back returns nothing.
 */
public class CropImageActivity extends BaseCustomActivity implements CropAdapter.CropModeCallback {
    private CropView cropView;
    private RecyclerView rcvCrop;
    private View lnlDone;

    @Override
    public int getLayoutId() {
        return R.layout.activity_crop_image;
    }

    @Override
    public String setTitle() {
        return "Crop";
    }

    @Override
    public boolean hasBack() {
        return true;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        cropView = findViewById(R.id.crop_view);
        rcvCrop = findViewById(R.id.rcv_crop);
        lnlDone = findViewById(R.id.lnl_done);
    }

    @Override
    public void initData() {
        rcvCrop.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        // This activity serves as both the context and the callback for ratio taps.
        rcvCrop.setAdapter(new CropAdapter(this, RatioManager.getCropRatios(this), this));
        // Full size: the crop is cut from the photo's own pixels.
        Glide.with(this).asBitmap().load(new File(getIntent().getStringExtra(CIntent.KEY_PATH_BY_TEMP)))
                .into(new CustomTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap bitmap, @Nullable Transition<? super Bitmap> transition) {
                        cropView.setImageBitmap(bitmap);
                    }

                    @Override
                    public void onLoadCleared(@Nullable Drawable placeholder) {
                        // Glide calls this when it clears the load, so the view lets go of a
                        // bitmap that Glide may reuse.
                        cropView.setImageBitmap(null);
                    }
                });
    }

    @Override
    public void initAction() {
        lnlDone.setOnClickListener(v -> applyCrop());
    }

    @Override
    public void chooseCropMode(CropRatio ratio) {
        // A ratio of 0 means free. The float cast keeps the fraction: 16:9 gives 16f / 9 ≈ 1.78,
        // where integer division would give 1.
        cropView.setRatio(ratio.isFree() ? 0 : (float) ratio.getRatioX() / ratio.getRatioY());
    }

    private void applyCrop() {
        Bitmap cropped = cropView.getCroppedBitmap();
        // There is no bitmap to crop, for example before the photo has loaded, so the screen stays
        // open with no result.
        if (cropped == null) {
            return;
        }
        String path = FileUtil.saveImageTemp(this, cropped);
        // Saving gave no path, so no result is set; a result is set only once a file exists.
        if (path == null) {
            return;
        }
        // The result reuses the input key, so the caller reads the new path the same way it passed
        // the old one.
        setResult(RESULT_OK, new Intent().putExtra(CIntent.KEY_PATH_BY_TEMP, path));
        finish();
    }
}
