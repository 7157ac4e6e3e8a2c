/*
 * Builds the sticker panel: a ViewPager of sticker groups read from assets, a TabLayout with one
 * icon per group, and eight shortcut images that jump to pages 0 to 7. When a sticker is picked,
 * Glide loads its image as a bitmap and adds it to the StickerView received through
 * updateDataBitmap, and the panel is hidden. updateDataBitmap also installs the sticker tool and a
 * listener that switches between the text and sticker tools on touch. The constructor may add a
 * banner ad chosen from stored preferences.
 */
package com.alnolor.terseffects.toolComponents;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.alnolor.terseffects.R;
import com.alnolor.terseffects.adapters.StickerPageAdapter;
import com.alnolor.terseffects.base.BaseComponent;
import com.alnolor.terseffects.interfaces.ComponentCallback;
import com.alnolor.terseffects.interfaces.StickerCallback;
import com.alnolor.terseffects.models.PreferenceUtility;
import com.alnolor.terseffects.models.StickerAcc;
import com.alnolor.terseffects.sticker.DrawableSticker;
import com.alnolor.terseffects.sticker.Sticker;
import com.alnolor.terseffects.sticker.StickerView;
import com.alnolor.terseffects.sticker.TextSticker;
import com.alnolor.terseffects.utils.AniUtil;
import com.alnolor.terseffects.utils.Utils;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.google.android.gms.ads.AdRequest;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.wysaid.view.ImageGLSurfaceView;

public class StickersComponent extends BaseComponent implements StickerCallback {
    private static final String TAG = StickersComponent.class.getName();
    /**
     * Set in initData and used for Glide loads, resources and the sticker tools.
     */
    public AppCompatActivity activity;
    /**
     * Canvas that receives picked stickers; null until updateDataBitmap, and processChooseSticker
     * loads nothing while it is null.
     */
    public StickerView stvMain;
    private ImageView imgScroll;
    private ImageView set11;
    private ImageView set22;
    private ImageView set33;
    private ImageView set44;
    private ImageView set55;
    private ImageView set66;
    private ImageView set77;
    private ImageView set88;
    private ViewPager vpStickers;
    private TabLayout tabStickers;
    private ComponentCallback callback;
    private View view;
    /**
     * Stored flags and unit ids read by the constructor to decide whether a banner is shown and
     * which ad library supplies it.
     */
    private PreferenceUtility prefs = new PreferenceUtility(this.activity);

    public StickersComponent(AppCompatActivity activity, ViewGroup layoutViews, ComponentCallback callback) {
        super(activity, layoutViews, callback);

        // A banner is added only when the banner flag is "0"; ad type "0" picks the
        // com.facebook.ads view and "1" the com.google.android.gms.ads view, and an empty unit id
        // skips that branch.
        if (prefs.getChk_banner().equalsIgnoreCase("0")) {
            if (prefs.getAd_type().equalsIgnoreCase("0")) {
                if (!prefs.getFb_banner().equalsIgnoreCase("")) {
                    AdView adView = new AdView(this.activity, prefs.getFb_banner(), AdSize.BANNER_HEIGHT_50);
                    LinearLayout adContainer = this.view.findViewById(R.id.banner_container);
                    adContainer.addView(adView);
                    adView.loadAd();
                }
            } else if (prefs.getAd_type().equalsIgnoreCase("1")) {
                if (!prefs.getGgl_banner().equalsIgnoreCase("")) {
                    com.google.android.gms.ads.AdView mAdView = new com.google.android.gms.ads.AdView(this.activity);
                    mAdView.setAdSize(com.google.android.gms.ads.AdSize.BANNER);
                    mAdView.setAdUnitId(prefs.getGgl_banner());
                    AdRequest adRequests = new AdRequest.Builder()
                            .addTestDevice("YOUR_TEST_DEVICE_ID")
                            .build();

                    if (mAdView.getAdSize() != null || mAdView.getAdUnitId() != null) {
                        mAdView.loadAd(adRequests);
                    }
                    LinearLayout adContainer = this.view.findViewById(R.id.banner_container);
                    adContainer.addView(mAdView);
                }
            }
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_stickers;
    }

    @Override
    public void initViews(View view) {
        imgScroll = view.findViewById(R.id.img_scroll);
        vpStickers = view.findViewById(R.id.vp_sticker);
        tabStickers = view.findViewById(R.id.tab_stickers);
        set11 = view.findViewById(R.id.set11);
        set22 = view.findViewById(R.id.set22);
        set33 = view.findViewById(R.id.set33);
        set44 = view.findViewById(R.id.set44);
        set55 = view.findViewById(R.id.set55);
        set66 = view.findViewById(R.id.set66);
        set77 = view.findViewById(R.id.set77);
        set88 = view.findViewById(R.id.set88);
        this.view = view;
    }

    @Override
    public void initData(AppCompatActivity activity, ComponentCallback callback) {
        // Requires initViews to have run, since the pager, tabs, shortcut images and view are used
        // below.
        this.activity = activity;
        this.callback = callback;
        DisplayMetrics displaymetrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);

        // filePath is filled by Utils.addStickerFile from the asset folders named here; the order
        // of these calls sets the page order that the shortcuts and tab icons rely on.
        ArrayList<StickerAcc> filePath = new ArrayList<>();
        Utils.addStickerFile(activity.getAssets(), filePath, "Emoji", "emoji", R.drawable.ic_stickers_emoji);
        Utils.addStickerFile(activity.getAssets(), filePath, "Golden", "golden", R.drawable.ic_golden);
        Utils.addStickerFile(activity.getAssets(), filePath, "Neon", "neon", R.drawable.ic_neon);
        Utils.addStickerFile(activity.getAssets(), filePath, "Foto", "foto", R.drawable.ic_stickers_foto);
        Utils.addStickerFile(activity.getAssets(), filePath, "Activity", "activity", R.drawable.ic_stickers_activity);
        Utils.addStickerFile(activity.getAssets(), filePath, "Meme", "meme", R.drawable.ic_stickers_meme);
        Utils.addStickerFile(activity.getAssets(), filePath, "Summer", "summer", R.drawable.ic_stickers_summer);
        Utils.addStickerFile(activity.getAssets(), filePath, "Symbols", "symbols", R.drawable.ic_stickers_symbol);

        // Sticker cells are a quarter of the screen width, e.g. 1080 / 4 = 270 px; this component
        // is passed as the StickerCallback so a tap reaches chooseSticker.
        vpStickers.setAdapter(new StickerPageAdapter(activity, activity.getSupportFragmentManager(), filePath, displaymetrics.widthPixels / 4, this));
        tabStickers.setupWithViewPager(vpStickers);

        // set11 to set88 jump straight to pages 0 to 7 of the pager.
        set11.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                vpStickers.setCurrentItem(0);
            }
        });

        set22.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                vpStickers.setCurrentItem(1);
            }
        });

        set33.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                vpStickers.setCurrentItem(2);
            }
        });

        set44.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                vpStickers.setCurrentItem(3);
            }
        });

        set55.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                vpStickers.setCurrentItem(4);
            }
        });

        set66.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                vpStickers.setCurrentItem(5);
            }
        });

        set77.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                vpStickers.setCurrentItem(6);
            }
        });

        set88.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                vpStickers.setCurrentItem(7);
            }
        });


        vpStickers.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabStickers));
        // Runs after setupWithViewPager, which creates the tabs from the adapter; getTabAt(i) must
        // return a tab for each entry of filePath.
        setIconTabDefault(filePath);
        // The panel starts hidden; the screen height is passed to AniUtil as the distance.
        AniUtil.hideViewVerticalBottom(view, displaymetrics.heightPixels, null);
    }

    /**
     * Selects the sticker tool on the canvas and adds an operation listener only if none exists,
     * so repeated updateDataBitmap calls do not replace one already set.
     */
    public void initToolSticker() {
        stvMain.setToolSticker(activity);
        if (!stvMain.hasStickerOperationListener()) {
            stvMain.setOnStickerOperationListener(new StickerView.OnStickerOperationListener() {
                @Override
                public void onStickerAdded(@NonNull Sticker sticker) {
                }

                @Override
                public void onStickerClicked(@NonNull Sticker sticker) {
                    // Clicking a sticker re-enables all stickers and redraws the canvas.
                    stvMain.enableAll(true);
                    stvMain.invalidate();
                }

                @Override
                public void onStickerDeleted(@NonNull Sticker sticker) {
                }

                @Override
                public void onStickerDragFinished(@NonNull Sticker sticker) {
                }

                @Override
                public void onStickerTouchedDown(@NonNull Sticker sticker) {
                    // The tool set follows the kind of sticker touched: text stickers get the text
                    // tool, all others the sticker tool.
                    if (sticker instanceof TextSticker) {
                        stvMain.setToolText(activity);
                    } else {
                        stvMain.setToolSticker(activity);
                    }
                }

                @Override
                public void onStickerZoomFinished(@NonNull Sticker sticker) {
                }

                @Override
                public void onStickerFlipped(@NonNull Sticker sticker) {
                }

                @Override
                public void onStickerDoubleTapped(@NonNull Sticker sticker) {
                }
            });
        }
    }

    /**
     * Gives tab i the icon of group i.
     */
    private void setIconTabDefault(List<StickerAcc> list) {
        for (int i = 0; i < list.size(); i++) {
            tabStickers.getTabAt(i).setIcon(list.get(i).getIdIcon());
        }
    }

    @Override
    public void initAction() {
        // The scroll image hides the panel without choosing a sticker.
        imgScroll.setOnClickListener(v -> hide());
    }

    private void hide() {
        AniUtil.hideViewVerticalBottom(view, null);
    }

    @Override
    public View getView() {
        return view;
    }

    @Override
    public void updateDataBitmap(String bitmapPath, ImageGLSurfaceView imgMain, StickerView stvMain) {
        // Called to hand over the canvas; the sticker tool is selected each time, while the
        // listener is guarded inside initToolSticker.
        this.stvMain = stvMain;
        initToolSticker();
    }

    @Override
    public void chooseSticker(String url) {
        // The load is asynchronous, so the panel is hidden before the sticker appears; the sticker
        // is added only in onResourceReady.
        processChooseSticker(url);
        hide();
    }

    private void processChooseSticker(String url) {
        // A null canvas or url means nothing is loaded, while chooseSticker still hides the panel.
        if (stvMain != null && url != null) {
            Glide.with(activity).asBitmap()
                    .load(url)
                    .skipMemoryCache(false).into(new CustomTarget<Bitmap>() {
                @Override
                public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                    // Wraps the loaded bitmap in a drawable built with the activity's resources,
                    // so it takes the screen density, and adds it as a new sticker.
                    stvMain.addSticker(new DrawableSticker(new BitmapDrawable(activity.getResources(), resource)));
                }

                @Override
                public void onLoadCleared(@Nullable Drawable placeholder) {
                }
            });
        }
    }

    @Override
    public void resetConfigEffect(Map<String, Boolean> hasFilter) {
        // A reset only logs; stickers already on the canvas are left as they are.
        Log.e(TAG, "resetConfigEffect: " + TAG);
    }

}
