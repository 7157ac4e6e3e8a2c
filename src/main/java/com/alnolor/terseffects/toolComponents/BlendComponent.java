/*
 * Runs the blend tool, which lays a texture over the edited image in one of several blend modes at
 * a strength set by a seek bar. The texture comes either from a built-in list or from a photo
 * picked in a device gallery. initViews binds the views, initData sizes the icons and fills the
 * mode, texture, album and photo lists, and initAction wires the listeners. Every choice updates
 * the shared effectCurrent, which holds the mode, the texture path and the strength, and then
 * calls processConfig. processConfig writes that state as one keyed filter on the GL image view,
 * which updateDataBitmap supplies.
 */
package com.alnolor.terseffects.toolComponents;

import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.alnolor.terseffects.R;
import com.alnolor.terseffects.adapters.BlendGroupAdapter;
import com.alnolor.terseffects.adapters.EffectChildAdapter;
import com.alnolor.terseffects.adapters.GalleriesAdapter;
import com.alnolor.terseffects.adapters.ImageAdapter;
import com.alnolor.terseffects.asynces.BucketGalleriesAsync;
import com.alnolor.terseffects.base.BaseComponent;
import com.alnolor.terseffects.dataManager.EffectManager;
import com.alnolor.terseffects.interfaces.ComponentCallback;
import com.alnolor.terseffects.interfaces.EffectCallback;
import com.alnolor.terseffects.interfaces.GalleryCallback;
import com.alnolor.terseffects.models.Effect;
import com.alnolor.terseffects.models.Gallery;
import com.alnolor.terseffects.sticker.StickerView;
import com.alnolor.terseffects.utils.AniUtil;
import com.alnolor.terseffects.utils.FileUtil;
import com.alnolor.terseffects.widget.CustomSeekBar;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.wysaid.models.ConfigFilter;
import org.wysaid.view.ImageGLSurfaceView;

public class BlendComponent extends BaseComponent implements EffectCallback, GalleryCallback {
    private static final String TAG = BlendComponent.class.getCanonicalName();
    private RecyclerView rcvEffectGroup;
    private RecyclerView rcvTexture;
    private RecyclerView rcvGalleries;
    private RecyclerView rcvPhotosSelected;
    private RecyclerView rcvBlendGroup;
    private TextView lblBucket;
    private TextView lblProcess;
    private ImageView imgArrow;
    private ImageView imgCollapseGallery;
    public ImageView imgGallerySelect;
    private ImageView imgCollapseBlend;

    public EffectChildAdapter blendAdapter;
    private GalleriesAdapter galleriesAdapter;
    private ImageAdapter imageAdapter;
    private RelativeLayout relGallery;
    private CustomSeekBar sekProcessTexture;
    private ImageGLSurfaceView imgMain;
    /**
     * The blend in force: type is the blend mode, path the texture and process the strength. It
     * stays null until a texture or photo is chosen, and until then the mode list and the seek bar
     * change nothing.
     */
    public Effect effectCurrent;
    private LinearLayout lnlChangeGallery;
    public LinearLayout lnlOpenGallery;
    public RelativeLayout relBlend;
    /**
     * True while the photo gallery panel is expanded; EffectComponent reads it through
     * isGalleryExpand to decide what a back step should close.
     */
    private boolean isOpen;
    private ComponentCallback callback;
    private View view;
    public AppCompatActivity activity;

    public BlendComponent(AppCompatActivity activity, ViewGroup parent, ComponentCallback callback) {
        super(activity, parent, callback);
    }

    @Override
    public void initViews(View view) {
        rcvEffectGroup = view.findViewById(R.id.rcv_texture_group);
        rcvTexture = view.findViewById(R.id.rcv_texture);
        sekProcessTexture = view.findViewById(R.id.sek_process_texture);
        relGallery = view.findViewById(R.id.rel_gallery);
        rcvGalleries = view.findViewById(R.id.rcv_galleries);
        rcvPhotosSelected = view.findViewById(R.id.rcv_photos_selected);
        lblBucket = view.findViewById(R.id.lbl_bucket);
        imgArrow = view.findViewById(R.id.img_arrow);
        lnlChangeGallery = view.findViewById(R.id.lnl_change_gallery);
        lnlOpenGallery = view.findViewById(R.id.lnl_open_gallery);
        relBlend = view.findViewById(R.id.rel_blend);
        rcvBlendGroup = view.findViewById(R.id.rcv_blend_group);
        imgCollapseGallery = view.findViewById(R.id.img_collapse_gallery);
        imgGallerySelect = view.findViewById(R.id.img_gallery_select);
        imgCollapseBlend = view.findViewById(R.id.img_collapse_blend);
        lblProcess = view.findViewById(R.id.lbl_process);
        this.view = view;
    }

    @Override
    public void initData(AppCompatActivity activity, ComponentCallback callback) {
        this.activity = activity;
        this.callback = callback;
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // Texture cells are a seventh of the screen width and the two gallery buttons 1.3 times
        // that. On a 1080 px screen the cells are 154 px and the buttons (int)(154 × 1.3f) = 200
        // px.
        int sizeItemEffect = metrics.widthPixels / 7;
        int sizeIcon = (int) (sizeItemEffect * 1.3f);
        lnlOpenGallery.getLayoutParams().width = sizeIcon;
        lnlOpenGallery.getLayoutParams().height = sizeIcon;
        relBlend.getLayoutParams().width = sizeIcon;
        relBlend.getLayoutParams().height = sizeIcon;
        initTextureGroup(activity);
        initBlend(activity, sizeItemEffect);
        initDataGallery(activity, metrics.widthPixels);

    }

    /**
     * Albums go in a vertical list and photos in a five-column grid whose cells are a fifth of the
     * screen wide (216 px on 1080). All photos load at once through getGalleries(null); the album
     * list loads in BucketGalleriesAsync and arrives through loadGalleryDone.
     */
    private void initDataGallery(AppCompatActivity activity, int widthScreen) {
        galleriesAdapter = new GalleriesAdapter(activity, new ArrayList<>());
        galleriesAdapter.setCallback(this);
        LinearLayoutManager manager = new LinearLayoutManager(activity);
        rcvGalleries.setLayoutManager(manager);
        rcvGalleries.setNestedScrollingEnabled(true);
        rcvGalleries.setHasFixedSize(true);
        rcvGalleries.setAdapter(galleriesAdapter);

        imageAdapter = new ImageAdapter(activity, widthScreen / 5, new ArrayList<>());
        imageAdapter.setCallback(this);
        GridLayoutManager managerPhotos = new GridLayoutManager(activity, 5);
        rcvPhotosSelected.setLayoutManager(managerPhotos);
        rcvPhotosSelected.setNestedScrollingEnabled(true);
        rcvPhotosSelected.setHasFixedSize(true);
        rcvPhotosSelected.setAdapter(imageAdapter);
        getGalleries(null);
        new BucketGalleriesAsync(activity, this).execute();

    }

    /**
     * Queries MediaStore for images, newest modified first. It takes every image when item is null
     * or its imageTaken is "all", and only the chosen album's images otherwise, matching BUCKET_ID
     * against item's id. The columns are read by index in projection order: file path, display
     * name, date taken, size. A null cursor yields an empty list, so the photo grid is cleared.
     */
    private void getGalleries(Gallery item) {
        Cursor cursor;
        if (item == null || item.getImageTaken().equals("all")) {
            String selection = MediaStore.Images.Media.BUCKET_ID;
            String[] projection = {MediaStore.Images.Media.DATA, MediaStore.Images.Media.DISPLAY_NAME, MediaStore.Images.Media.DATE_TAKEN, MediaStore.Images.Media.SIZE};
            String sortOrder = MediaStore.Images.Media.DATE_MODIFIED + " DESC";
            cursor = activity.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, selection, null, sortOrder);
        } else {
            Uri collection = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
            String[] projection = {MediaStore.Images.Media.DATA, MediaStore.Images.Media.DISPLAY_NAME, MediaStore.Images.Media.DATE_TAKEN, MediaStore.Images.Media.SIZE};
            String selection = MediaStore.Images.Media.BUCKET_ID + " = ?";
            String[] selectionArgs = new String[]{String.valueOf(item.getId())};
            String sortOrder = MediaStore.Images.Media.DATE_MODIFIED + " DESC";
            cursor = activity.getContentResolver().query(collection, projection, selection, selectionArgs, sortOrder);
        }
        ArrayList<Gallery> list = new ArrayList<>();
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                while (!cursor.isAfterLast()) {
                    String uri = cursor.getString(0);
                    String name = cursor.getString(1);
                    String dateTaken = cursor.getString(2);
                    long size = cursor.getLong(3);
                    Gallery gallery = new Gallery(name, uri, dateTaken, size);
                    list.add(gallery);
                    cursor.moveToNext();
                }
            }
            // The cursor is closed only after every row has been copied into Gallery objects.
            cursor.close();
        }
        // Loading a set of photos also folds the album list and resets its arrow, so choosing an
        // album closes the dropdown.
        AniUtil.hideViewVerticalBottom(rcvGalleries, null);
        imgArrow.setImageResource(R.drawable.ic_arrow_down_white_24dp);
        imageAdapter.updateData(list);
    }

    /**
     * Toggles the album dropdown by its current visibility; the arrow points up while the list is
     * shown.
     */
    private void changeGallery() {
        if (rcvGalleries.getVisibility() != View.VISIBLE) {
            imgArrow.setImageResource(R.drawable.ic_arrow_up_white_24dp);
            AniUtil.runViewVerticalTop(rcvGalleries, null);
        } else {
            imgArrow.setImageResource(R.drawable.ic_arrow_down_white_24dp);
            AniUtil.hideViewVerticalBottom(rcvGalleries, null);

        }
    }

    /**
     * One BlendGroupAdapter backs both rcvEffectGroup and rcvBlendGroup, so the two lists always
     * show the same modes and a pick in either reaches onTypeCallback.
     */
    private void initTextureGroup(AppCompatActivity activity) {
        BlendGroupAdapter adapter = new BlendGroupAdapter(activity, EffectManager.getListTextureType(), this);
        LinearLayoutManager manager = new LinearLayoutManager(activity);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rcvEffectGroup.setLayoutManager(manager);
        rcvEffectGroup.setAdapter(adapter);
        LinearLayoutManager managerBlend = new LinearLayoutManager(activity);
        managerBlend.setOrientation(LinearLayoutManager.HORIZONTAL);
        rcvBlendGroup.setLayoutManager(managerBlend);
        rcvBlendGroup.setAdapter(adapter);
    }

    /**
     * Built-in textures are shown at sizeItemEffect; a tap on one reaches effectCallback.
     */
    private void initBlend(AppCompatActivity activity, int sizeItemEffect) {
        blendAdapter = new EffectChildAdapter(activity, sizeItemEffect, EffectManager.getListBlend(activity), this);
        LinearLayoutManager manager = new LinearLayoutManager(activity);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rcvTexture.setLayoutManager(manager);
        rcvTexture.setAdapter(blendAdapter);
    }

    @Override
    public void initAction() {
        sekProcessTexture.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                if (effectCurrent != null) {
                    effectCurrent.setProcess(i);
                    processConfig(true);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        lnlChangeGallery.setOnClickListener(v -> changeGallery());
        lnlOpenGallery.setOnClickListener(v -> onActionGallery());
        imgCollapseGallery.setOnClickListener(v -> onActionGallery());
        relBlend.setOnClickListener(v -> onDeleteBlendGallery());
        imgCollapseBlend.setOnClickListener(v -> onCollapseBlend());
    }

    /**
     * Slides the whole blend panel (the layout root) away, not just the gallery.
     */
    private void onCollapseBlend() {
        AniUtil.hideViewVerticalBottom(view, null);
    }

    /**
     * Drops the picked photo. The new Effect keeps only the mode and strength, so processConfig
     * hides the controls and removes the filter when that Effect carries no path. It does nothing
     * before updateDataBitmap has supplied the image view.
     */
    private void onDeleteBlendGallery() {
        if (imgMain != null) {
            relBlend.setVisibility(View.GONE);
            lnlOpenGallery.setVisibility(View.VISIBLE);
            Effect effect = new Effect();
            if (effectCurrent != null) {
                effect.setType(effectCurrent.getType());
                effect.setProcess(effectCurrent.getProcess());
            }
            effectCurrent = effect;
            processConfig(false);
        }
    }

    /**
     * Flips isOpen and notifies the host only when a callback is set. The panel is then shown or
     * hidden to match isOpen in every case.
     */
    private void onActionGallery() {
        if (callback != null) {
            isOpen = !isOpen;
            Log.e(TAG, "initAction: " + isOpen);
            callback.openGalleryBlend(isOpen);
        }
        if (isOpen) {
            AniUtil.runViewVerticalTop(relGallery, null);
        } else {
            AniUtil.hideViewVerticalBottom(relGallery, null);
        }
    }

    /**
     * Closes the gallery panel and tells the host, but only when a callback is set.
     */
    public void onCollapseGallery() {
        if (callback != null) {
            isOpen = false;
            callback.openGalleryBlend(isOpen);
            AniUtil.hideViewVerticalBottom(relGallery, null);
        }
    }

    public boolean isGalleryExpand() {
        return isOpen;
    }

    @Override
    public View getView() {
        return view;
    }

    @Override
    public void updateDataBitmap(String path, ImageGLSurfaceView imgMain, StickerView stickerView) {
        this.imgMain = imgMain;
    }

    public void processConfig(boolean isSimple) {
        if (imgMain != null && effectCurrent != null) {
            ConfigFilter config = new ConfigFilter("Blend", "blend", String.format("%s %s %s %s", " @krblend", effectCurrent.getType(), effectCurrent.getPath(), effectCurrent.getProcess()), R.drawable.ic_blend);
            if (effectCurrent.getPath() != null) {
                if (!isSimple) {
                    lblProcess.setVisibility(View.VISIBLE);
                    sekProcessTexture.setVisibility(View.VISIBLE);
                    sekProcessTexture.setProgress(effectCurrent.getProcess());
                }
                // The label tracks the strength on every call, including seek bar drags where the
                // bar itself is left alone.
                lblProcess.setText(String.valueOf(effectCurrent.getProcess()));
                imgMain.setFilterWithConfig(config.getKey(), config);
            } else {
                lblProcess.setVisibility(View.INVISIBLE);
                sekProcessTexture.setVisibility(View.INVISIBLE);
                imgMain.removeConfig(config.getKey());
            }
        }
    }

    @Override
    public void onTypeCallback(int position, String type) {
        AniUtil.scrollToCenter(position, rcvEffectGroup);
        if (rcvBlendGroup.getVisibility() == View.VISIBLE) {
            AniUtil.scrollToCenter(position, rcvBlendGroup);
        }
        if (effectCurrent != null) {
            effectCurrent.setType(type);
            processConfig(false);
        }
    }

    @Override
    public void onGroupCallback(int position, String firstPath) {

    }

    @Override
    public void effectCallback(Effect item) {
        // A built-in texture inherits the current mode and strength when a mode has been set. It
        // also swaps the photo thumbnail back for the open-gallery button.
        if (effectCurrent != null && effectCurrent.getType() != null) {
            item.setType(effectCurrent.getType());
            item.setProcess(effectCurrent.getProcess());
        }
        relBlend.setVisibility(View.GONE);
        lnlOpenGallery.setVisibility(View.VISIBLE);
        effectCurrent = item;
        processConfig(false);
    }

    @Override
    public void loadGalleryDone(List<Gallery> list) {
        galleriesAdapter.updateData(list);
    }

    @Override
    public void chooseBucket(Gallery gallery) {
        getGalleries(gallery);
        lblBucket.setText(gallery.getName());
    }

    @Override
    public void chooseImage(Gallery gallery) {
        if (gallery != null && gallery.getPath() != null) {
            Log.e(TAG, "chooseImage: " + gallery.getPath());
            Glide.with(activity).asBitmap().load(gallery.getPath())
                    .into(new CustomTarget<Bitmap>(600, 600) {
                        @Override
                        public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
                            String path = FileUtil.saveImageTemp(activity, bitmap);
                            // Strength defaults to 50 and is overwritten by the current effect's
                            // mode and strength when one exists.
                            Effect effect = new Effect("Gallery", String.format("%s%s", "USE_GLIDE", path), path, 50);
                            if (effectCurrent != null) {
                                effect.setType(effectCurrent.getType());
                                effect.setProcess(effectCurrent.getProcess());
                            }
                            effectCurrent = effect;
                            if (blendAdapter != null) {
                                // Clears the built-in texture selection and shows the picked photo
                                // in place of the open-gallery button, since only one texture
                                // source is active.
                                blendAdapter.removeEffectCurrent();
                                lnlOpenGallery.setVisibility(View.INVISIBLE);
                                relBlend.setVisibility(View.VISIBLE);
                                imgGallerySelect.setImageBitmap(bitmap);
                            }
                            processConfig(false);
                        }

                        @Override
                        public void onLoadCleared(Drawable placeholder) {
                        }
                    });
        }
    }

    @Override
    public void resetConfigEffect(Map<String, Boolean> list) {
        Log.e(TAG, "resetConfigEffect: " + TAG);
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_blend;
    }
}
