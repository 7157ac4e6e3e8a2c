/*
 * Runs the photo editing screen: a GL image view renders the loaded photo under filter configs,
 * and a sticker view of the same size lays text and stickers over it. initData depends on the
 * views found in initViews, and its tool strip setup waits for the first global layout to size the
 * tool panels. Only then does it load the photo from the KEY_PATH_EDIT extra through Glide into
 * processImageMain, which fits both views to the bitmap. Picking a tool swaps that component's
 * view into one of three placeholder slots, and crop goes through CropImageActivity and back.
 * Saving writes the result to a file and then opens PreviewActivity, with interstitial ads in
 * between depending on stored preference flags.
 */
package com.alnolor.terseffects.activities;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.alnolor.terseffects.R;
import com.alnolor.terseffects.adapters.HistoryAdapter;
import com.alnolor.terseffects.adapters.ToolMainAdapter;
import com.alnolor.terseffects.base.BaseComponent;
import com.alnolor.terseffects.base.BaseCustomActivity;
import com.alnolor.terseffects.constant.Config;
import com.alnolor.terseffects.dataManager.ToolManager;
import com.alnolor.terseffects.interfaces.ComponentCallback;
import com.alnolor.terseffects.interfaces.ConfigCallback;
import com.alnolor.terseffects.interfaces.ToolCallback;
import com.alnolor.terseffects.models.PreferenceUtility;
import com.alnolor.terseffects.sticker.StickerView;
import com.alnolor.terseffects.toolComponents.AddTextComponent;
import com.alnolor.terseffects.toolComponents.EffectComponent;
import com.alnolor.terseffects.toolComponents.FilterComponent;
import com.alnolor.terseffects.utils.AniUtil;
import com.alnolor.terseffects.utils.ConfirmUtil;
import com.alnolor.terseffects.utils.FBPreLoadAds;
import com.alnolor.terseffects.utils.FileUtil;
import com.alnolor.terseffects.utils.PhotoSave;
import com.alnolor.terseffects.utils.SpUtil;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

import org.wysaid.models.ConfigFilter;
import org.wysaid.nativePort.CGENativeLibrary;
import org.wysaid.view.ImageGLSurfaceView;

/**
 * Acts as the callback target for the tool strip, tool components, history configs, sticker
 * compare presses and GL config removal, so most public methods below are driven by those views
 * rather than called from here.
 */
public class PhotoEditorActivity extends BaseCustomActivity
        implements ToolCallback, ComponentCallback, ConfigCallback, StickerView.OnCompareListener, ImageGLSurfaceView.ConfigCallback {
    public static final String TAG = PhotoEditorActivity.class.getName();

    /**
     * Request code passed to requestPermissions when storage access is missing; onActivityResult
     * also checks it.
     */
    private static final int REQUEST_CODE_WRITE_STORAGE = 111;
    /**
     * Tags the crop round-trip so onActivityResult reloads only results that came back from
     * CropImageActivity.
     */
    private static final int REQUEST_CROP_IMAGE         = 112;

    private ImageGLSurfaceView       imgMain;
    private StickerView              stvMain;
    public  RelativeLayout           relToolEdit;
    public  RecyclerView             rcvToolMain;
    /**
     * Slot for the current child tool: replaceToolChild swaps it for the chosen component's view
     * and stores the new view here, so the next swap finds the same parent and index.
     */
    private View                     viewToolChild;
    public  View                     viewMarginToolChild;
    /**
     * Text-tool slot, swapped by replaceToolText; it starts INVISIBLE, and onBackPressed uses its
     * visibility to decide whether the text panel is open.
     */
    private View                     viewAddText;
    /**
     * Sticker-tool slot, swapped by replaceToolSticker and checked by onBackPressed like the text
     * slot.
     */
    private View                     viewAddSticker;
    public  RelativeLayout           viewFilterGroup;
    public  View                     viewMargin;
    public  RelativeLayout           relHistory;
    private RelativeLayout           relFrame;
    public  LinearLayout             lnlHistory;
    private RecyclerView             rcvHistory;
    private LinearLayout             lnlDone, lnlHistoryDone;
    private TextView                 lblHistoryContent;
    private RelativeLayout           relMain;
    public  RelativeLayout           relTransparentHome;
    private ToolManager              toolManager;
    private ToolMainAdapter          toolMainAdapter;
    /**
     * The last component placed by replaceToolChild. It stays null until a child tool is chosen
     * and is read for thumbnail refresh, filter refresh and back handling.
     */
    private BaseComponent            componentChildCurrent;
    private HistoryAdapter           historyAdapter;
    /**
     * The bitmap last passed to processImageMain; crop saves it to a temp file, so crop does
     * nothing while it is null.
     */
    private Bitmap                   mainBitmap;
    /**
     * Display width in pixels, set in initData. It drives tool item width, tool panel height,
     * history panel width and image fitting.
     */
    public  int                      widthScreen;

    public Activity activity;
    private PreferenceUtility prefs;
    private PhotoSave photoSave;
    /**
     * Shown in initData and dismissed either by processImageMain or by a failed load; it is not
     * cancelable, so the user waits for the first image.
     */
    private ProgressDialog loading;

    @Override
    public int getLayoutId() {
        return R.layout.activity_photo_editor;
    }

    @Override
    public boolean hasBack() {
        return true;
    }

    @Override
    public String setTitle() {
        return "Photo Editor";
    }

    @Override
    public void initViews(Bundle savedInstanceState) {

        prefs = new PreferenceUtility(PhotoEditorActivity.this);

        // The launcher's preloaded interstitial is shown on entry only when the splash flag is
        // "0", the ad type is "1", the ggl_full id is not empty and the ad exists and has loaded;
        // otherwise nothing is shown.
        if(prefs.getSplash_ad_chk().equalsIgnoreCase("0"))
        {
            if(prefs.getAd_type().equalsIgnoreCase("1"))
            {
                if(!prefs.getGgl_full().equalsIgnoreCase(""))
                {
                    if (LauncherActivity.mInterstitialAd != null) {
                        if (LauncherActivity.mInterstitialAd.isLoaded()) {
                            LauncherActivity.mInterstitialAd.show();
                        }
                    }
                }
            }
        }

        imgMain = findViewById(R.id.img_main);
        stvMain = findViewById(R.id.stv_main);
        relToolEdit = findViewById(R.id.rel_tool_edit);
        rcvToolMain = findViewById(R.id.rcv_tool_main);
        viewToolChild = findViewById(R.id.view_tool_child);
        viewMarginToolChild = findViewById(R.id.view_margin_tool_child);
        viewAddText = findViewById(R.id.view_add_text);
        viewAddSticker = findViewById(R.id.view_add_sticker);
        viewFilterGroup = findViewById(R.id.view_filter_group);
        viewMargin = findViewById(R.id.view_margin);
        relHistory = findViewById(R.id.rel_history);
        relFrame = findViewById(R.id.appbar);
        // lnl_history and lnl_done are looked up inside the app bar view, not the whole window.
        lnlHistory = relFrame.findViewById(R.id.lnl_history);
        relTransparentHome = findViewById(R.id.rel_transparent_home);
        rcvHistory = findViewById(R.id.rcv_history);
        lnlHistoryDone = findViewById(R.id.lnl_history_done);
        lblHistoryContent = findViewById(R.id.lbl_history_content);
        lnlDone = relFrame.findViewById(R.id.lnl_done);
        relMain = findViewById(R.id.rel_main);
        // photoSave is a view in the layout; saveHasSticker draws the flattened sticker result
        // into it and saves from there.
        photoSave = findViewById(R.id.photo_save);
    }

    @Override
    public void initData() {

        activity = PhotoEditorActivity.this;
        loading = new ProgressDialog(activity);
        loading.setCancelable(false);
        loading.setMessage("Loading...");
        loading.show();

        viewAddText.setVisibility(View.INVISIBLE);
        viewAddSticker.setVisibility(View.INVISIBLE);
        // ToolManager gets the parent of the child-tool placeholder, which is the container where
        // component views are swapped in.
        toolManager = new ToolManager(this, (ViewGroup) viewToolChild.getParent(), this);
        imgMain.setDisplayMode(ImageGLSurfaceView.DisplayMode.DISPLAY_ASPECT_FIT);
        imgMain.setBackgroundColor(Color.TRANSPARENT);
        stvMain.setLocked(false);
        stvMain.setConstrained(true);
        stvMain.setOnCompareListener(this);
        // Registered before any filter runs, so the native library loads the resources it names
        // through loadImageCallback below.
        CGENativeLibrary.setLoadImageCallback(loadImageCallback, null);

        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        widthScreen = displayMetrics.widthPixels;
        // When the GL surface is created this callback only logs; the image itself is set by
        // processImageMain.
        imgMain.setSurfaceCreatedCallback(() -> {
            if (mainBitmap != null) {
                Log.e(TAG, "setSurfaceCreatedCallback: ");
            }
        });
        imgMain.setConfigCallback(this);
        // Builds the tool strip, which in turn schedules the layout-based sizing and the first
        // image load.
        initRecyclerViewMain();
    }

    private void initRecyclerViewMain() {
        // Five tool items span the screen, each shrunk by a tenth of its width: at 1080 px,
        // widthItem is 216 and the adapter gets 216 - 21 = 195.
        int widthItem = widthScreen / 5;
        toolMainAdapter = new ToolMainAdapter(this, widthItem - (widthItem / 10), toolManager.getToolsMain(), this);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(RecyclerView.HORIZONTAL);
        rcvToolMain.setLayoutManager(manager);
        rcvToolMain.setAdapter(toolMainAdapter);
        toolMainAdapter.initFilterDefault();
        // Called last so the layout listener it registers sees the strip with its adapter
        // attached.
        calculatorHeightTool();
    }

    /**
     * Fits the bitmap inside the area of relMain by comparing aspect ratios, gives the GL view and
     * the sticker view that same size so overlays line up with the image, then installs the
     * bitmap.
     */
    public void processImageMain(Bitmap bitmap) {
        float bitmapWidth = bitmap.getWidth();
        float bitmapHeight = bitmap.getHeight();
        float heightRel = relMain.getHeight();
        int widthImg ;
        int heightImg;
        // Width over height for both the area and the image. A wider area means height is the
        // limit. With a 1080 x 1500 area (0.72) and a 1000 x 2000 photo (0.5), height stays 1500
        // and width becomes 750. A 2000 x 1000 photo (2.0) gets width 1080 and height 540.
        float scaleScreenHeight = widthScreen / heightRel;
        float scaleImageMain = bitmapWidth / bitmapHeight;
        if (scaleScreenHeight > scaleImageMain) {
            heightImg = (int) heightRel;
            widthImg = (int) (heightRel * bitmapWidth / bitmapHeight);
        } else {
            widthImg = widthScreen;
            heightImg = (int) (widthScreen * bitmapHeight / bitmapWidth);
        }
        // If relMain has not been measured, heightRel is 0, so the ratio is infinite and both
        // sizes come out 0; the bitmap's own size is then used instead.
        if (heightImg == 0 || widthImg == 0) {
            heightImg = (int) bitmapHeight;
            widthImg = (int) bitmapWidth;
        }
        imgMain.getLayoutParams().width = widthImg;
        imgMain.getLayoutParams().height = heightImg;
        stvMain.getLayoutParams().width = widthImg;
        stvMain.getLayoutParams().height = heightImg;

        // mainBitmap is stored before the GL view gets it, so a crop started after this point
        // saves the image now shown.
        mainBitmap = bitmap;
        imgMain.setImageBitmap(bitmap);
        imgMain.refreshImage();

        // Runs after refreshImage, so the current config is applied to the bitmap just set. This
        // also runs when a cropped image replaces the old one.
        imgMain.setFilterCurrentWithConfigForced();
        // The dialog is only showing on the first load, so the tool panel background turns
        // transparent once; later reloads after crop skip this block.
        if (loading.isShowing()){
            relToolEdit.setBackgroundColor(getResources().getColor(R.color.colorTransparent));
            loading.dismiss();}
    }
    private void calculatorHeightTool() {
        // Extra height for the child tool row, derived from the screen width and the ratio and row
        // count in Config.
        int extraScroll = (int) ((widthScreen * Config.ROW_RATIO_CHILD_HEIGHT) / Config.ROW_TOOL_CHILD_COUNT);
        // Sizes are read inside a global layout listener because getHeight and getX return 0
        // before the first layout pass.
        rcvToolMain.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                View viewTransparentTool = findViewById(R.id.view_transparent_tool);
                int space = 16;
                // The history panel spans from the history button to the right edge, less 16 px:
                // at 1080 px wide with the button at x = 900, the width is 1080 - 900 - 16 = 164.
                relHistory.getLayoutParams().width = (int) (widthScreen - lnlHistory.getX() - space);

                AniUtil.hideToRightViewHorizontal(true, relHistory, null);

                // historyAdapter exists only from this point, so the history toggle must not run
                // before the first layout pass.
                initRecyclerHistory();

                int heightTool = rcvToolMain.getHeight();
                int heightFilterGroup = viewFilterGroup.getHeight();
                int heightSpace = viewMargin.getHeight();
                viewMarginToolChild.getLayoutParams().height = heightTool;
                // The tool panel holds the strip, the child row, the filter group, the margin view
                // and the 16 px space. The transparent overlay below covers the same area minus
                // the margin view.
                relToolEdit.getLayoutParams().height = extraScroll + heightTool + heightFilterGroup + heightSpace + space;

                viewTransparentTool.getLayoutParams().height = (heightTool + extraScroll + heightFilterGroup + space);

                relTransparentHome.setVisibility(View.GONE);
                // The photo is loaded only now, so relMain already has a measured height when
                // processImageMain fits the image.
                initImageResource();
                // The listener removes itself so sizing and loading run once; left in place, every
                // later layout pass would reload the photo and rebuild the history adapter.
                rcvToolMain.getViewTreeObserver().removeOnGlobalLayoutListener(this);

            }
        });
    }

    public void initImageResource() {
        String pathEdit = getIntent().getStringExtra("KEY_PATH_EDIT");
        // The GL view keeps the source path as well as the bitmap it receives later.
        imgMain.setPathImageOrigin(pathEdit);
        // skipMemoryCache(true) bypasses Glide's memory cache, so this load decodes the file again
        // rather than reusing a cached bitmap.
        Glide.with(this).asBitmap().skipMemoryCache(true).load(pathEdit).into(new CustomTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap bitmap, @Nullable Transition<? super Bitmap> transition) {
                Log.e(TAG, "initImageResource: " + bitmap.getWidth() + " - " + bitmap.getHeight());
                // An image over 1920 px on either side is loaded a second time at a reduced target
                // size; smaller images go straight to processImageMain.
                if (bitmap.getWidth() > 1920 || bitmap.getHeight() > 1920) {
                    resizeImage(pathEdit, bitmap.getWidth(), bitmap.getHeight());
                } else {
                    processImageMain(bitmap);
                }
            }

            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                // Without a photo there is nothing to edit: the loading dialog closes with the
                // editor.
                ConfirmUtil.toastMessage(activity, "Can not open this photo");
                loading.dismiss();
                finish();
            }

            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {

            }
        });
        // This acts only when the current child tool is a FilterComponent, giving it the new path.
        updatePathThumbnail(pathEdit);
    }

    /**
     * Loads pathEdit again into a square target of side maxSize. That side is 1920 scaled by the
     * short side over the long side: a 4000 x 3000 or a 3000 x 4000 photo gives 1920 * 3000 / 4000
     * = 1440, and a square photo keeps 1920.
     */
    public void resizeImage(String pathEdit, int width, int height) {

        int maxSize = 1920;
        if (width > height) {
            maxSize = (maxSize * height) / width;
        } else if (width < height) {
            maxSize = (maxSize * width) / height;
        }
        Glide.with(activity).asBitmap().load(pathEdit).skipMemoryCache(true).into(new CustomTarget<Bitmap>(maxSize, maxSize) {
            @Override
            public void onResourceReady(Bitmap bitmap, @Nullable Transition<? super Bitmap> transition) {
                processImageMain(bitmap);
            }

            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {

            }
        });
    }

    public void initRecyclerHistory() {
        historyAdapter = new HistoryAdapter(this, this);
        // A vertical list, built fresh each time this runs.
        rcvHistory.setLayoutManager(new LinearLayoutManager(this));
        rcvHistory.setNestedScrollingEnabled(true);
        rcvHistory.setHasFixedSize(true);
        rcvHistory.setAdapter(historyAdapter);
    }

    @Override
    public void initAction() {
        // Tapping outside the open history panel shakes its done button instead of closing it, so
        // the panel closes through done, the history button again or back.
        lnlHistory.setOnClickListener(view -> onHistoryFilter());
        relTransparentHome.setOnClickListener(view -> onOutClickHistory());
        relHistory.setOnClickListener(view -> onOutClickHistory());
        lnlHistoryDone.setOnClickListener(view -> onHistoryDone());
        lnlDone.setOnClickListener(view -> onSavePhoto());


    }

    /**
     * Records the rate-app flag, makes sure the output folder exists, then asks the GL view for
     * the filtered bitmap and saves it along one of two paths.
     */
    private void onSavePhoto() {
        int actionRate = SpUtil.getInstance().getInt("PT_EDITOR_RATE_APP", 0);
        // Only an unset value (0) is changed to RATE_READY_FLAG, so later saves keep whatever
        // value is already stored.
        if (actionRate == 0){
            SpUtil.getInstance().putInt("PT_EDITOR_RATE_APP", Config.RATE_READY_FLAG);
        }

        File file = new File(FileUtil.getAbsolutePath());
        if (!file.exists()) {
            file.mkdir();
        }
        // The result arrives in a callback; with one or more stickers the bitmap must be composed
        // with the overlay, otherwise the GL view writes it directly.
        imgMain.getResultBitmap(bitmap -> {
            File photoFile = new File(file.getPath(), FileUtil.getPhotoName());
            if (stvMain != null && stvMain.getStickers() != null && stvMain.getStickers().size() > 0) {
                saveHasSticker(bitmap, photoFile);

            } else {

                savePhotoEffect(bitmap, photoFile);
            }
        });
    }

    /**
     * Hides the GL view, puts the filtered bitmap under the stickers, composes the whole overlay
     * into photoSave at the bitmap's size, and saves it 100 ms later before opening the preview.
     * onResume later shows the GL view again and removes this image from the sticker view.
     */
    private void saveHasSticker(Bitmap bitmap, File file) {

        // Posted to the sticker view's thread, because the result callback may not run on the UI
        // thread and these steps change views.
        stvMain.post(() -> {
            imgMain.setVisibility(View.GONE);
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            stvMain.setImageBitmap(bitmap);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width, height);
            photoSave.setLayoutParams(layoutParams);
            photoSave.setImageBitmap(stvMain.createBitmap());
            photoSave.postDelayed(() ->
            {
                photoSave.save(activity, file);
                callAdsFull(file.getPath());
            }, 100);
        });

    }

    private void onOutClickHistory() {
        AniUtil.animateShakeView(this, lnlHistoryDone);
    }

    private void onHistoryFilter() {
        // Toggles the panel. If it is INVISIBLE, rather than VISIBLE or GONE, neither branch runs.
        if (relHistory.getVisibility() == View.VISIBLE) {
            relTransparentHome.setVisibility(View.GONE);
            AniUtil.hideToRightViewHorizontal(true, relHistory, null);
        } else if (relHistory.getVisibility() == View.GONE) {
            // The list is refreshed from the GL view's current configs on each opening, so it
            // reflects edits made while it was closed.
            historyAdapter.updateData(imgMain.getMapConfig());
            if (historyAdapter.getItemCount() > 0) {
                lblHistoryContent.setText("Select one to remove or remove all");
            } else {
                lblHistoryContent.setText("No history");
            }

            // The transparent overlay appears only after the slide-in animation ends.
            AniUtil.runViewHorizontal(true, relHistory, () ->
                    relTransparentHome.setVisibility(View.VISIBLE));
        }
    }

    /**
     * Closes the panel, then asks the GL view to remove the selected configs; the effects it drops
     * come back through onRemoveConfigs.
     */
    public void onHistoryDone() {
        onHistoryFilter();
        imgMain.removeConfigs();
    }

    @Override
    public void onRemoveConfigs(Map<String, Boolean> mapUpdateEffect) {
        // A null or empty map means nothing was removed, so the tools are left untouched.
        if (mapUpdateEffect != null && mapUpdateEffect.size() > 0) {
            toolManager.resetConfigsEffect(mapUpdateEffect);
        }
    }

    private void gotoCropImage() {
        // With permission missing, checkPermissionStorage starts the request and this crop attempt
        // is dropped, so the user taps crop again after granting.
        if (checkPermissionStorage() && mainBitmap != null) {
            String pathTemp = FileUtil.saveImageTemp(this, mainBitmap);
            if (pathTemp != null){
                // With chk_full "0", the crop start depends on the ad type: "0" with an fb_full id
                // goes through LoadAd, and "1" with a ggl_full id starts at once. Any other
                // chk_full value starts the crop directly.
                if (prefs.getChk_full().equalsIgnoreCase("0")) {
                    if (prefs.getAd_type().equalsIgnoreCase("0"))
                    {
                       if (!prefs.getFb_full().equalsIgnoreCase(""))
                       {
                           Intent intent = new Intent(PhotoEditorActivity.this, CropImageActivity.class);
                           intent.putExtra("KEY_PATH_BY_TEMP", pathTemp);

                           LoadAd(intent);
                       }
                    }
                    if (prefs.getAd_type().equalsIgnoreCase("1"))
                    {
                        if (!prefs.getGgl_full().equalsIgnoreCase(""))
                        {
                            Intent intent = new Intent(PhotoEditorActivity.this, CropImageActivity.class);
                            intent.putExtra("KEY_PATH_BY_TEMP", pathTemp);

                            startActivityForResult(intent, REQUEST_CROP_IMAGE);
                        }
                    }
                } else {
                    Intent intent = new Intent(PhotoEditorActivity.this, CropImageActivity.class);
                    intent.putExtra("KEY_PATH_BY_TEMP", pathTemp);
                    startActivityForResult(intent, REQUEST_CROP_IMAGE);
                }

            }
        }
    }

    /**
     * Shows the interstitial and starts the crop for result once the ad is dismissed, fails to
     * load or reports onAllEmpty; the loaded, clicked and impression callbacks only log.
     */
    public void LoadAd(Intent intent)
    {
        FBPreLoadAds mFBPreLoadAds = new FBPreLoadAds();
        mFBPreLoadAds.ShowInterstitialWithIntentAdsone(PhotoEditorActivity.this, intent, new FBPreLoadAds.OnInterstitialAdsListener() {
            @Override
            public void onAdsDismissed() {

                startActivityForResult(intent, REQUEST_CROP_IMAGE);

                Log.w("msg", "Interstitial ad dismissed.");
            }

            @Override
            public void onAdsLoaded() {
                Log.w("msg", "Interstitial ad displayed.");
            }

            @Override
            public void onAdsFailedToLoad(int adError) {
                startActivityForResult(intent, REQUEST_CROP_IMAGE);

                Log.e("msg", "Interstitial ad failed to load: " + adError);
            }

            @Override
            public void onAllEmpty() {
                startActivityForResult(intent, REQUEST_CROP_IMAGE);

                Log.e("msg", "Interstitial ad failed to load!");
            }

            @Override
            public void onAdClicked() {
                Log.w("msg", "Interstitial ad clicked!");
            }

            @Override
            public void onLoggingImpression() {
                Log.w("msg", "Interstitial ad impression logged!");
            }
        });
    }

    /**
     * Unlike LoadAd, none of these callbacks starts an activity; the preview intent is handed only
     * to ShowInterstitialWithIntentAds.
     */
    public void LoadAdone(Intent intent)
    {
        FBPreLoadAds mFBPreLoadAds = new FBPreLoadAds();
        mFBPreLoadAds.ShowInterstitialWithIntentAds(PhotoEditorActivity.this, intent, new FBPreLoadAds.OnInterstitialAdsListener() {
            @Override
            public void onAdsDismissed() {

                Log.w("msg", "Interstitial ad dismissed.");
            }

            @Override
            public void onAdsLoaded() {
                Log.w("msg", "Interstitial ad displayed.");
            }

            @Override
            public void onAdsFailedToLoad(int adError) {
                Log.e("msg", "Interstitial ad failed to load: " + adError);
            }

            @Override
            public void onAllEmpty() {

                Log.e("msg", "Interstitial ad failed to load!");
            }

            @Override
            public void onAdClicked() {
                Log.w("msg", "Interstitial ad clicked!");
            }

            @Override
            public void onLoggingImpression() {
                Log.w("msg", "Interstitial ad impression logged!");
            }
        });
    }

    /**
     * Returns true only when write permission is already granted; otherwise it fires the
     * permission request and returns false at once.
     */
    private boolean checkPermissionStorage() {
        int result = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (result == PackageManager.PERMISSION_GRANTED) {
            return true;
        } else {
            ActivityCompat.requestPermissions(PhotoEditorActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_CODE_WRITE_STORAGE);

            return false;
        }
    }

    @Override
    public void chooseTool(int position, String keyTool, BaseComponent component) {
        // The tapped item is scrolled to the center before the tool runs.
        AniUtil.scrollToCenter(position, rcvToolMain);
        // Crop needs no component view. Text and sticker use their own overlay slots, and every
        // other tool replaces the child slot; a null component or view is ignored.
        if (keyTool.equals("KEY_CROP")) {

            gotoCropImage();
        } else if (component != null && component.getView() != null) {
            if (keyTool.equals("KEY_TEXT")) {
                replaceToolText(keyTool, component);
            } else if (keyTool.equals("KEY_STICKER")) {
                replaceToolSticker(keyTool, component);
            } else {
                replaceToolChild(keyTool, component);
            }
        }
    }

    /**
     * Puts the component's view at the index the old sticker view held, so its place in the parent
     * is kept, and stores it for the next swap and for back handling.
     */
    private void replaceToolSticker(String keyTool, BaseComponent component) {
        ViewGroup viewGroup = (ViewGroup) viewAddSticker.getParent();
        int indexView = viewGroup.indexOfChild(viewAddSticker);
        viewGroup.removeView(viewAddSticker);

        viewGroup.addView(component.getView(), indexView);
        viewAddSticker = component.getView();
        component.updateDataBitmap(null, imgMain, stvMain);
        AniUtil.runViewVerticalTop(viewAddSticker, null);
    }

    private void replaceToolText(String keyTool, BaseComponent component) {
        ViewGroup viewGroup = (ViewGroup) viewAddText.getParent();
        int indexView = viewGroup.indexOfChild(viewAddText);
        viewGroup.removeView(viewAddText);
        viewGroup.addView(component.getView(), indexView);
        viewAddText = component.getView();
        // The text panel is hidden before the slide-in, and initShowTool(true) runs only after the
        // animation ends.
        if (component instanceof AddTextComponent) {
            component.updateDataBitmap(null, imgMain, stvMain);
            ((AddTextComponent)component).hideToolText();

        }
        AniUtil.runViewVerticalTop(viewAddText, () -> {
            if (component instanceof AddTextComponent) {
                ((AddTextComponent) component).initShowTool(true);
            }
        });
    }

    private void updatePathThumbnail(String path) {
        if (componentChildCurrent != null && componentChildCurrent instanceof FilterComponent) {

            componentChildCurrent.updateDataBitmap(path, imgMain, stvMain);

        }
    }

    /**
     * Records the component for later checks and puts its view in place of the current child view
     * at the same index. Its data comes through toolManager by key, not through the component
     * directly.
     */
    private void replaceToolChild(String keyTool, BaseComponent component) {
        this.componentChildCurrent = component;
        ViewGroup viewGroup = (ViewGroup) viewToolChild.getParent();
        int indexView = viewGroup.indexOfChild(viewToolChild);
        viewGroup.removeView(viewToolChild);

        viewGroup.addView(component.getView(), indexView);
        viewToolChild = component.getView();
        toolManager.updateDataBitmap(keyTool, null, imgMain, stvMain);
    }

    @Override
    public void openGalleryBlend(boolean open) {
        // The tool strip is locked while it slides down and unlocked in the animation's end
        // callback, so taps during the slide are blocked. Closing slides the strip back and shows
        // the margin again.
        if (open) {
            viewMarginToolChild.setVisibility(View.GONE);
            toolMainAdapter.lockTool(true);
            AniUtil.hideViewVerticalBottom(rcvToolMain, () -> toolMainAdapter.lockTool(false));
        } else {
            AniUtil.runViewVerticalTop(rcvToolMain, () ->
                    viewMarginToolChild.setVisibility(View.VISIBLE));

        }
    }

    @Override
    public void onChooseMapConfig(ConfigFilter mapFilterResult) {
        // A history entry is applied only when the GL view has a config map and an entry was
        // selected.
        if (imgMain.getMapConfig() != null && mapFilterResult != null) {
            imgMain.configByHistory(mapFilterResult);
        }
    }

    @Override
    public void onPhotoCompare(boolean actionDown) {
        // Press shows the image without the temporary filter, and release reapplies the current
        // config, giving a before-and-after view.
        if (actionDown) {
            imgMain.removeFilterTemp();
        } else {
            imgMain.setFilterCurrentWithConfig();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled crop, or any other result code, is ignored.
        if (requestCode == REQUEST_CROP_IMAGE && resultCode == RESULT_OK) {
            onResultEditImage(data);
        }else if (requestCode == REQUEST_CODE_WRITE_STORAGE && resultCode == RESULT_OK){
            if (componentChildCurrent instanceof FilterComponent){
                ((FilterComponent) componentChildCurrent).refreshFilter();
            }
        }
    }

    /**
     * Reads the temp path the crop returned, loads it with the memory cache allowed and feeds it
     * through processImageMain. The current filter tool also gets the new path for thumbnails.
     */
    private void onResultEditImage(Intent data) {
        if (data != null) {
            String path = data.getStringExtra("KEY_PATH_BY_TEMP");
            Glide.with(this).asBitmap()
                    .skipMemoryCache(false)
                    .load(new File(path))
                    .into(new CustomTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap bitmap, @Nullable Transition<? super Bitmap> transition) {
                            processImageMain(bitmap);
                        }

                        @Override
                        public void onLoadCleared(@Nullable Drawable placeholder) {
                        }
                    });
            updatePathThumbnail(path);
        }else {
            Log.e(TAG, "onActivityResult: NULLxxL");
        }
    }

    /**
     * Uses the same KEY_PATH extra that callAdsFull puts on its preview intents.
     */
    public void openPreviewActivity(String path){
        Intent intent = new Intent(this, PreviewActivity.class);
        intent.putExtra("KEY_PATH", path);
        startActivity(intent);

    }

    /**
     * Lets the native filter library load resources it names from the app's assets, or from a file
     * for a name with the USE_GLIDE prefix. A null return means the file could not be opened.
     */
    public CGENativeLibrary.LoadImageCallback loadImageCallback = new CGENativeLibrary.LoadImageCallback() {

        @Override
        public Bitmap loadImage(String name, Object arg) {
            Log.i("libCGE_java", "Loading file: " + name);
            // A name starting with Config.USE_GLIDE is a file path after the prefix and is decoded
            // from disk. Any other name is opened from assets, and try-with-resources closes that
            // stream.
            if (name.startsWith(Config.USE_GLIDE)) return BitmapFactory.decodeFile(name.substring(Config.USE_GLIDE.length()));
            AssetManager am = getAssets();
            try (InputStream is = am.open(name)) {
                return BitmapFactory.decodeStream(is);
            } catch (IOException e) {
                Log.e("libCGE_java", "Can not open file " + name);
                return null;
            }
        }

        // The library reports here when it is done with a bitmap from loadImage, and it is
        // recycled at once, so those bitmaps must not be kept or reused elsewhere.
        @Override
        public void loadImageOK(Bitmap bmp, Object arg) {
            Log.i("libCGE_java", "Loading bitmap over, you can choose to recycle or cache");
            bmp.recycle();
        }
    };

    /**
     * The GL view writes the bitmap itself; the preview flow then starts with the same file path.
     */
    private void savePhotoEffect(Bitmap bitmap, File file) {

        imgMain.save(activity,file,bitmap);
        callAdsFull(file.getPath());
    }

    /**
     * Uses the same preference gating as gotoCropImage. The fb route passes the preview intent to
     * LoadAdone, while the ggl route and the no-ad route open PreviewActivity at once.
     */
    private void callAdsFull(String path) {
        if (prefs.getChk_full().equalsIgnoreCase("0")) {
            if (prefs.getAd_type().equalsIgnoreCase("0"))
            {
                if (!prefs.getFb_full().equalsIgnoreCase(""))
                {
                    Intent intent = new Intent(PhotoEditorActivity.this, PreviewActivity.class);
                    intent.putExtra("KEY_PATH", path);

                    LoadAdone(intent);
                }
            }
            if (prefs.getAd_type().equalsIgnoreCase("1"))
            {
                if (!prefs.getGgl_full().equalsIgnoreCase(""))
                {
                    Intent intent = new Intent(PhotoEditorActivity.this, PreviewActivity.class);
                    intent.putExtra("KEY_PATH", path);

                    startActivity(intent);
                }
            }
        } else {
            Intent intent = new Intent(PhotoEditorActivity.this, PreviewActivity.class);
            intent.putExtra("KEY_PATH", path);
            startActivity(intent);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Undoes the sticker save state: the GL view is shown again and the bitmap put under the
     * stickers is removed, then the GL view resumes.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (imgMain != null){
            if (imgMain.getVisibility() == View.GONE){
                imgMain.setVisibility(View.VISIBLE);
            }
            if (stvMain != null){
                stvMain.removeImageCurrent();
            }
            imgMain.onResume();
        }
    }

    private void confirmExit() {
        // Exits straight away only when there is no filter config and no sticker; otherwise a
        // dialog asks first and finishes only on confirm.
        if ((imgMain == null || !imgMain.hasConfig()) && (stvMain == null || stvMain.getStickers().size() <= 0)) {

            finish();
        } else {
            ConfirmUtil.dialogAction(this, "Warning!", "Are you sure you want to exit without saving?", (dialogInterface, i) ->
                    finish());
        }
    }

    @Override
    public void onBackPressed() {
        // Back closes the innermost open panel first, in this order: text panel, sticker panel,
        // history panel, then the effect tool's inner view, and only then tries to exit.
        if (viewAddText != null && viewAddText.getVisibility() == View.VISIBLE) {
            stvMain.setVisibleSticker(true);
            AniUtil.hideViewVerticalBottom(viewAddText, null);
        } else if (viewAddSticker != null && viewAddSticker.getVisibility() == View.VISIBLE) {
            stvMain.setVisibleSticker(true);
            AniUtil.hideViewVerticalBottom(viewAddSticker, null);

        } else if (relHistory.getVisibility() != View.GONE) {
            relTransparentHome.setVisibility(View.GONE);
            AniUtil.hideToRightViewHorizontal(true, relHistory, null);
        } else {
            if (componentChildCurrent != null && componentChildCurrent instanceof EffectComponent) {
                EffectComponent effectComponent = (EffectComponent) componentChildCurrent;
                if (effectComponent.isVisible()) {
                    effectComponent.hiddenViewChildEffect();
                } else {
                    confirmExit();
                }
            } else {
                confirmExit();
            }
        }
    }
}
