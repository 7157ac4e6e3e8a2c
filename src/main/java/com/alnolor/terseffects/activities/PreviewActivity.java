package com.alnolor.terseffects.activities;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.StrictMode;
import android.util.DisplayMetrics;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.alnolor.terseffects.R;
import com.alnolor.terseffects.adapters.AppShareAdapter;
import com.alnolor.terseffects.base.BaseActivity;
import com.alnolor.terseffects.dataManager.AppShareManager;
import com.alnolor.terseffects.models.AppShare;
import com.alnolor.terseffects.models.PreferenceUtility;
import com.alnolor.terseffects.photoview.PhotoView;
import com.alnolor.terseffects.utils.ConfirmUtil;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.google.android.gms.ads.AdRequest;

import java.io.File;
import java.io.IOException;

public class PreviewActivity extends BaseActivity implements AppShareAdapter.AppShareCallback {
    public  PhotoView      ptvPreview;
    private RecyclerView   rcvShare;
    private Uri            uri;
    private ProgressDialog dialogLoading;
    private PreferenceUtility prefs;
    String chkact;

    @Override
    public int getLayoutId() {
        return R.layout.activity_preview;
    }

    @Override
    public boolean hasBack() {
        return true;
    }
    @Override
    public String setTitle() {
        return "Save Photo";
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        prefs=new PreferenceUtility(this);

        // An interstitial is shown here only for chk_full "0", ad type "1" and a non-empty Google
        // unit id. It also needs LauncherActivity to already hold a loaded ad, because nothing is
        // loaded from this screen.
        if(prefs.getChk_full().equalsIgnoreCase("0"))
        {
            if(prefs.getAd_type().equalsIgnoreCase("1"))
                if(!prefs.getGgl_full().equalsIgnoreCase("")){
                    if (LauncherActivity.mInterstitialAd != null && LauncherActivity.mInterstitialAd.isLoaded()) {
                        LauncherActivity.mInterstitialAd.show();
                    }
                }
        }

        // With banners enabled, type "0" adds a Facebook 50dp banner and type "1" a Google banner
        // to banner_container. Each one needs a non-empty unit id.
        if (prefs.getChk_banner().equalsIgnoreCase("0"))
        {
            if(prefs.getAd_type().equalsIgnoreCase("0"))
            {
                if(!prefs.getFb_banner().equalsIgnoreCase(""))
                {
                    AdView adView = new AdView(this, prefs.getFb_banner(), AdSize.BANNER_HEIGHT_50);
                    LinearLayout adContainer = findViewById(R.id.banner_container);
                    adContainer.addView(adView);
                    adView.loadAd();
                }
            }
            else if(prefs.getAd_type().equalsIgnoreCase("1")){
                if(!prefs.getGgl_banner().equalsIgnoreCase("")) {
                    com.google.android.gms.ads.AdView gglbanner = new com.google.android.gms.ads.AdView(this);
                    gglbanner.setAdSize(com.google.android.gms.ads.AdSize.BANNER);
                    gglbanner.setAdUnitId(prefs.getGgl_banner());
                    AdRequest adRequest = new AdRequest.Builder().addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB").build();
                    if (gglbanner.getAdSize() != null || gglbanner.getAdUnitId() != null) {
                        gglbanner.loadAd(adRequest);
                    }
                    LinearLayout adContainer = findViewById(R.id.banner_container);
                    adContainer.addView(gglbanner);
                }
            }
        }

        ptvPreview = findViewById(R.id.ptv_preview);
        rcvShare = findViewById(R.id.rcv_share);


    }

    @Override
    public void initAction() {

    }

    @Override
    public void initData() {
        String path = getIntent().getStringExtra("KEY_PATH");

        if (path != null) {
            // Glide decodes the path and delivers the bitmap to this target. onLoadCleared is left
            // empty because the target keeps no reference of its own.
            Glide.with(this).asBitmap().load(path).skipMemoryCache(false).into(new CustomTarget<Bitmap>() {
                @Override
                public void onResourceReady(@NonNull final Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                    // Posting to the view's queue with a 200 ms delay reads the PhotoView's size
                    // later than this callback. A size that is still zero is handled in
                    // processImageMain.
                    ptvPreview.postDelayed(new Runnable() {
                        public final void run() {
                            processImageMain(resource);
                        }
                    }, 200);
                }

                @Override
                public void onLoadCleared(@Nullable Drawable placeholder) {
                }
            });

            File file = new File(path);
            if (file.exists()) {
                StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
                StrictMode.setVmPolicy(builder.build());
                uri = Uri.fromFile(file);
            }
        }
        initRecyclerView();
    }

    private void initRecyclerView() {
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int width = dm.widthPixels;
        // Each share item is given one fifth of the screen width, e.g. 1080 px gives 216.
        AppShareAdapter appShareAdapter = new AppShareAdapter(this, width / 5, AppShareManager.getAppsShare(), this);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);

        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rcvShare.setLayoutManager(linearLayoutManager);
        rcvShare.setNestedScrollingEnabled(true);
        rcvShare.setHasFixedSize(true);
        rcvShare.setAdapter(appShareAdapter);
    }


    /**
     * Fits the bitmap inside the PhotoView while keeping its aspect ratio. For a 1000x500 bitmap
     * in a 600x600 view, 1 > 2 is false, so the width is 600 and the height is 600*500/1000 = 300.
     * A 500x1000 bitmap in the same view instead gets height 600 and width 300.
     */
    public void processImageMain(Bitmap bitmap) {
        float w = bitmap.getWidth();
        float h = bitmap.getHeight();
        float rw = ptvPreview.getWidth();
        float rh = ptvPreview.getHeight();
        int realWPrev;
        int realHPrev;
        if (rw / rh > w / h) {
            realHPrev = (int) rh;
            realWPrev = (int) (rh * w / h);
        } else {
            realWPrev = (int) rw;
            realHPrev = (int) (rw * h / w);
        }
        // An unmeasured view gives zero on one side. For example, rw = 0 with rh = 0 gives NaN,
        // which fails the comparison and yields 0 in the else branch, so the bitmap's own size is
        // used instead.
        if (realHPrev == 0 || realWPrev == 0) {
            realWPrev = (int) w;
            realHPrev = (int) h;
        }

        // Writes the fitted size into the view's current layout params before the bitmap is set.
        ptvPreview.getLayoutParams().width = realWPrev;
        ptvPreview.getLayoutParams().height = realHPrev;

        ptvPreview.setImageBitmap(bitmap);
    }


    private void setWallpaperPhone() {
        // ACTION_ATTACH_DATA with a chooser lets the user pick an app that applies the JPEG, such
        // as a wallpaper setter.
        Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.setDataAndType(uri, "image/jpeg");
        intent.putExtra("mimeType", "image/jpeg");
        startActivity(Intent.createChooser(intent, "Set as:"));
    }

    private void shareMore() {
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
        shareIntent.setType("image/jpeg");
        startActivity(Intent.createChooser(shareIntent, "Share image via"));
    }

    /**
     * setPackage limits the send to one app, and the text carries this app's store link. Any
     * exception raised while building or starting the intent shows not_install_app formatted with
     * the target's title.
     */
    private void shareApp(String title, String packageName) {
        try {
            Intent sendIntent = new Intent(Intent.ACTION_SEND);
            String mypackage = getPackageName();
            sendIntent.setType("image/*");

            sendIntent.setPackage(packageName);
            sendIntent.putExtra(Intent.EXTRA_STREAM, uri);
            String url_app = "https://play.google.com/store/apps/details" + "?id=" + mypackage;
            sendIntent.putExtra(Intent.EXTRA_TEXT, "Install this application: " + " " + url_app);
            startActivity(Intent.createChooser(sendIntent, "Share link:"));

        } catch (Exception e) {
            ConfirmUtil.toastMessage(this, String.format(getString(R.string.not_install_app), title));
        }
    }

    @Override
    public void onShareApp(AppShare appShare) {
        // Every action needs the file Uri, so a missing file makes each item do nothing. The
        // wallpaper flag is checked before the package name, and an item with neither goes to the
        // general share chooser.
        if (uri == null) {
            return;
        }
        if (appShare.isSetWallpaper()) {
            setWallpaperPhone();
        } else {
            if (appShare.getPackageName() != null) {
                shareApp(appShare.getAppName(), appShare.getPackageName());

            } else {
                shareMore();
            }
        }
    }

       @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_preview, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
    // Home reopens MainActivity and finishes this screen. Every item, handled or not, still goes
    // on to the default handler at the end.
    if(item.getItemId() == R.id.mn_home){
        Intent intent = new Intent(PreviewActivity.this, MainActivity.class);
        startActivity(intent);
        finish();
    }
        if(item.getItemId() == R.id.m_delete)
        {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage("Are you sure You Want To Delete This Image ?");
            // Add the buttons
            builder.setPositiveButton("yes", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    // uri is null when the file was missing at load time; the empty path then
                    // deletes nothing.
                    File del = new File(uri != null ? uri.getPath() : "");

                    // A plain delete runs first. If the file is still there, a delete of its
                    // canonical path follows, and if it still exists after that,
                    // Context.deleteFile is called with the bare name, which acts on the app's
                    // private files folder.
                    del.delete();
                    if (del.exists()) {
                        try {
                            del.getCanonicalFile().delete();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }

                    if (del.exists()) {
                        PreviewActivity.this.getApplicationContext().deleteFile(del.getName());
                    }
                    // After these attempts, whether or not the file is gone, the user returns to
                    // MainActivity and this screen closes.
                    Intent intent = new Intent(PreviewActivity.this, MainActivity.class);
                    startActivity(intent);
                    finish();
                }
            });
            builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    // User cancelled the dialog
                    dialog.cancel();
                }
            });
            // Create the AlertDialog
            AlertDialog dialog = builder.create();
            dialog.show();
        }

    return super.onOptionsItemSelected(item);
        }
}
