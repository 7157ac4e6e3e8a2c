/*
 * Shows the images saved in the app's photo folder as a two-column grid grouped under day headers,
 * and opens a tapped image in PreviewActivity. initViews shows ads according to stored preferences
 * and finds the views. initData stores this screen in a static field, starts the background scan,
 * then builds the adapter and grid. The static FindPhotoAsync reaches the screen only through the
 * static activity, lblNoImage and yourPhotoAdapter fields: it lists files off the main thread and
 * hands the finished list to the adapter. The scan's progress dialog is closed again in onDestroy.
 */
package com.alnolor.terseffects.activities;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alnolor.terseffects.R;
import com.alnolor.terseffects.adapters.YourPhotoAdapter;
import com.alnolor.terseffects.base.BaseActivity;
import com.alnolor.terseffects.models.PreferenceUtility;
import com.alnolor.terseffects.models.YourPhoto;
import com.alnolor.terseffects.utils.DateTimeUtil;
import com.alnolor.terseffects.utils.FileUtil;
import com.alnolor.terseffects.widget.HeaderItemDecoration;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.google.android.gms.ads.AdRequest;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class YourPhotoActivity extends BaseActivity implements  YourPhotoAdapter.yourPhotoCallback {
    private static final String TAG = YourPhotoActivity.class.getName();
    /**
     * Number of grid columns. It sets the column width (screen width / 2) and is also the span of
     * a header row, so a header fills a whole row.
     */
    public static final int SPAN_COUNT = 2;

    private LinearLayout lnlAds;
    private PreferenceUtility prefs;

    private RecyclerView rcvYourPhoto;
    private FindPhotoAsync findPhotoAsync;
    /**
     * These are static so the static nested task, which holds no reference to the screen, can
     * reach the label, the screen and the adapter; initViews and initData assign them.
     */
    public static TextView lblNoImage;
    public static Activity activity;
    public static YourPhotoAdapter yourPhotoAdapter;

    // Orders files newest first by last modification time
    static final Comparator<File> NEWEST_FIRST = new Comparator<File>() {
        @Override
        public int compare(File f, File g) {
            // The difference is kept as a long and only its sign is returned as 1, 0 or -1, rather
            // than being cast to int, which could cut off high bits and flip the sign. Example: f
            // modified at 100 and g at 200 gives 100, so 1, and f sorts after the newer g.
            long diff = g.lastModified() - f.lastModified();
            if (diff > 0) {
                return 1;
            } else if (diff == 0) {
                return 0;
            } else {
                return -1;
            }
        }
    };

    /**
     * Scans the photo folder once per execute; the private constructor means only code in this
     * activity can create it.
     */
    public static class FindPhotoAsync extends AsyncTask<Void, Void, List<YourPhoto>> {
        private ProgressDialog dialog;

        private FindPhotoAsync() {}

        @Override
        public void onPreExecute() {
            // Needs the static activity to be set first; initData assigns it before calling
            // execute.
            dialog = new ProgressDialog(activity);
            dialog.setMessage("Loading...");
            dialog.show();
        }

        @Override
        public List<YourPhoto> doInBackground(Void... args) {
            // Records which days already have a header, so each distinct day gets one header
            // entry.
            Map<String, Boolean> mapPhoto = new HashMap<>();
            List<YourPhoto> yourPhotoList = new ArrayList<>();
            File yourPhotoDirectory = FileUtil.getDirectoryYourPhoto();
            if (yourPhotoDirectory != null) {
                File photoFiles[] = yourPhotoDirectory.listFiles();
                if (photoFiles != null && photoFiles.length > 0) {
                    // Sorting first puts the newest file at the front, so headers and photos come
                    // out newest first.
                    Arrays.sort(photoFiles, NEWEST_FIRST);
                    for (File photoFile : photoFiles) {
                        // Any name containing .jpg passes, and only the text before the first dot
                        // becomes the photo name; for example img_1.jpg gives img_1.
                        if (photoFile.getName().contains(".jpg")) {
                            String strSplit[] = photoFile.getName().split("\\.");
                            if (strSplit.length > 1) {
                                String photoName = strSplit[0];
                                // The day label comes from the photo name, not the file date, and
                                // a day's header is added just before its first photo. Example:
                                // two names mapping to day D give [header D, photo, photo].
                                String day = DateTimeUtil.getDaySavePhoto(photoName);
                                Boolean isCheckDay = mapPhoto.get(day);
                                if (isCheckDay == null || !isCheckDay) {
                                    yourPhotoList.add(new YourPhoto(day, true));
                                    mapPhoto.put(day, true);
                                }
                                yourPhotoList.add(new YourPhoto(photoName, photoFile.getPath()));
                            }
                        }
                    }
                }
            }
            return yourPhotoList;
        }

        @Override
        public void onPostExecute(List<YourPhoto> result) {
            dialog.dismiss();
            // An empty result shows the no-image label; any photo hides it.
            lblNoImage.setVisibility(result.size() > 0 ? View.GONE : View.VISIBLE);
            // The adapter field may still be null, because initData builds it only after starting
            // the scan.
            if (yourPhotoAdapter != null) {
                yourPhotoAdapter.updateData(result);
            }
        }

    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        prefs = new PreferenceUtility(this);
        // The interstitial is shown only when chk_full is "0", the ad type is "1", a Google
        // full-screen id is stored and the ad held by LauncherActivity has already loaded;
        // otherwise nothing is shown.
        if (prefs.getChk_full().equalsIgnoreCase("0")) {
            if (prefs.getAd_type().equalsIgnoreCase("1")) {
                if (!prefs.getGgl_full().equalsIgnoreCase("")) {
                    if (LauncherActivity.mInterstitialAd != null && LauncherActivity.mInterstitialAd.isLoaded()) {
                        LauncherActivity.mInterstitialAd.show();
                    }
                }
            }
        }
        // Banner when chk_banner is "0": ad type "0" adds a Facebook ads banner with the stored
        // id, and "1" adds a Google Mobile Ads banner. An empty id adds none, and both banner
        // kinds go into banner_container.
        if (prefs.getChk_banner().equalsIgnoreCase("0")) {
            if (prefs.getAd_type().equalsIgnoreCase("0")) {
                if (!prefs.getFb_banner().equalsIgnoreCase("")) {
                    AdView adView = new AdView(YourPhotoActivity.this, prefs.getFb_banner(), AdSize.BANNER_HEIGHT_50);
                    LinearLayout adContainer = findViewById(R.id.banner_container);
                    adContainer.addView(adView);
                    adView.loadAd();
                }
            } else {
                if (prefs.getAd_type().equalsIgnoreCase("1")) {
                    if (!prefs.getGgl_banner().equalsIgnoreCase("")) {
                        com.google.android.gms.ads.AdView adView = new com.google.android.gms.ads.AdView(YourPhotoActivity.this);
                        adView.setAdSize(com.google.android.gms.ads.AdSize.BANNER);
                        adView.setAdUnitId(prefs.getGgl_banner());
                        // The request registers one test device id, so that device receives test
                        // ads.
                        AdRequest adRequest = new AdRequest.Builder()
                                .addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")
                                .build();
                        if (adView.getAdSize() != null || adView.getAdUnitId() != null) {
                            adView.loadAd(adRequest);
                        }
                        LinearLayout adContainer = findViewById(R.id.banner_container);
                        adContainer.addView(adView);
                    }
                }
            }
        }

        lblNoImage = findViewById(R.id.lbl_no_image);
        rcvYourPhoto = findViewById(R.id.rcv_your_photo);
    }

    @Override
    public void initData() {
        activity = this;
        findPhotoAsync = new FindPhotoAsync();
        findPhotoAsync.execute();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        // Each column is half the screen width, so 1080 pixels gives 540; this is passed to the
        // adapter as the column width.
        int widthColumn = displayMetrics.widthPixels / SPAN_COUNT;
        yourPhotoAdapter = new YourPhotoAdapter(activity, widthColumn, new ArrayList<YourPhoto>(), this);
        GridLayoutManager layoutManager = new GridLayoutManager(this, SPAN_COUNT);
        // Header positions span both columns, so each day's header sits on its own row, while
        // photos take one column each.
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return yourPhotoAdapter.isHeader(position) ? SPAN_COUNT : 1;
            }
        });
        rcvYourPhoto.setLayoutManager(layoutManager);
        rcvYourPhoto.setNestedScrollingEnabled(true);
        rcvYourPhoto.setHasFixedSize(true);
        rcvYourPhoto.setAdapter(yourPhotoAdapter);
        rcvYourPhoto.addItemDecoration(new HeaderItemDecoration(100, rcvYourPhoto, yourPhotoAdapter));
    }

    @Override
    protected void onDestroy() {
        // The scan's dialog belongs to this screen's window, so it closes with the screen; a scan
        // that ends later finds it closed.
        findPhotoAsync.dialog.dismiss();
        super.onDestroy();
    }

    @Override
    public void initAction() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_your_photo;
    }

    @Override
    public String setTitle() {
        return "My creation";
    }

    @Override
    public boolean hasBack() {
        return true;
    }

    @Override
    public void choosePhoto(YourPhoto photoPreview) {
        if (photoPreview != null) {
            Intent intent = new Intent(this, PreviewActivity.class);
            intent.putExtra("KEY_PATH", photoPreview.getPath());
            startActivity(intent);
        }
    }
}
