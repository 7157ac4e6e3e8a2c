/*
 * Runs at startup. When online, it shows a non-cancelable loading dialog and POSTs the package
 * name to URL to fetch ad settings and a list of other apps, storing every field in
 * PreferenceUtility. It then preloads an interstitial of the configured kind into static fields
 * that other screens read. It clears the temp directory when storage write permission is granted
 * and seeds the effect table from assets if that table is empty. gotoMain then opens
 * DashboardActivity after a six-second delay, or hands the intent to the com.facebook.ads
 * interstitial helper. Offline, it only shows a toast and stays on this screen.
 */
package com.alnolor.terseffects.activities;

import android.Manifest;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Window;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.alnolor.terseffects.R;
import com.alnolor.terseffects.base.BaseActivity;
import com.alnolor.terseffects.dataManager.EffectDBManager;
import com.alnolor.terseffects.models.PreferenceUtility;
import com.alnolor.terseffects.utils.FBPreLoadAds;
import com.alnolor.terseffects.utils.FileUtil;
import com.alnolor.terseffects.utils.Utils;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.kaopiz.kprogresshud.KProgressHUD;

import java.io.File;

import org.json.JSONObject;

public class LauncherActivity extends BaseActivity {
    public static final String TAG = LauncherActivity.class.getName();

    /**
     * DashboardActivity posts to the same endpoint.
     */
    public static  String URL = "https://adserver.example/api/app_detail.php";
    public static InterstitialAd interstitialAd;
    public static InterstitialAdListener interstitialAdListener;
    /**
     * Kept static so DashboardActivity can show it if it has finished loading.
     */
    public static com.google.android.gms.ads.InterstitialAd mInterstitialAd;

    private PreferenceUtility prefs;
    private Dialog dialog;
    public static KProgressHUD hud;
    private Context context;

    @Override
    public int getLayoutId() {
        return R.layout.activity_launcher;
    }

    @Override
    public String setTitle() {
        return null;
    }

    @Override
    public boolean hasBack() {
        return false;
    }

    @Override
    public void initViews(Bundle saveInstanceState) {
    }

    @Override
    public void initData() {
        context = this;
        prefs = new PreferenceUtility(this);

        // A dialog object exists from here on, so onDestroy can dismiss it even when ShowDialog
        // never ran on the offline path.
        dialog = new ProgressDialog(this);
        // Offline, no request is made and no screen change follows.
        if (isNetworkConnected()) {
            ShowDialog();
            Connection_url();

        } else {
            Toast.makeText(this, "Check Your Nertwork Connection", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void initAction() {
    }

    @Override
    protected void onDestroy() {
        // The loading dialog belongs to this screen's window.
        dialog.dismiss();
        super.onDestroy();
    }

    public void Connection_url() {

        AndroidNetworking.post(URL)
                .addBodyParameter("pname", getPackageName())
                .setTag("test")
                .setPriority(Priority.MEDIUM)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {

                            // Unless Success equals "True", ignoring case, nothing is stored and
                            // nothing below runs. A missing key throws JSONException, which the
                            // catch below logs, and the remaining setters, ad loading and
                            // navigation are skipped.
                            if (response.getString("Success").equalsIgnoreCase("True")) {
                                if (response != null) {


                                    prefs.setAd_type(response.getString("display_ad_type"));
                                    // Server keys and pref names differ: is_full sets the splash
                                    // check and is_native_banner sets chk_full.
                                    prefs.setSplash_ad_chk(response.getString("is_full"));
                                    prefs.setAd_ntv_chk(response.getString("is_native"));
                                    prefs.setChk_banner(response.getString("is_banner"));
                                    prefs.setChk_full(response.getString("is_native_banner"));
                                    prefs.setGgl_full(response.getString("interstitial_ad"));
                                    prefs.setGgl_native(response.getString("native_id"));
                                    prefs.setGgl_banner(response.getString("banner_ad"));
                                    prefs.setFb_full(response.getString("fb_inr"));
                                    prefs.setFb_native(response.getString("fb_ntv"));
                                    prefs.setFb_banner(response.getString("fb_bnr"));
                                    // The array is stored as its JSON text, which
                                    // DashboardActivity parses later.
                                    prefs.setMore_data(String.valueOf(response.getJSONArray("data")));

                                    // Runs only after all prefs are written, because LoadAds reads
                                    // them.
                                    LoadAds();


                                    // With write permission, DeleteTempAsync runs checkDataFilters
                                    // on the main thread in onPreExecute. Without it,
                                    // checkDataFilters is called directly. Either path reaches
                                    // navigation once.
                                    if (ContextCompat.checkSelfPermission(LauncherActivity.this,
                                            Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                                        new DeleteTempAsync().execute();
                                    } else {
      
                                        checkDataFilters();
                                    }
                                     Log.e("serve", "apicall");
                                }
                            }

                        } catch (Exception e) {
                            Log.e("serve", "apicallerror");
                            e.printStackTrace();
                        }


                    }

                    @Override
                    public void onError(ANError error) {
                        Log.e("JsonError", error.toString());
                        // Goes on with the settings kept from the last reply.
                        dialog.dismiss();
                        checkDataFilters();
                    }
                });

    }

    /**
     * Preloads one interstitial kind from the settings just stored: ad_type "0" goes through
     * FBPreLoadAds, and "1" creates the Google interstitial. An empty unit id, or any other
     * ad_type value, loads nothing.
     */
    public void LoadAds() {


        if (prefs.getAd_type().equalsIgnoreCase("0")) {
            if (!prefs.getFb_full().equalsIgnoreCase("")) {
                FbAds();

            }
        }


        if (prefs.getAd_type().equalsIgnoreCase("1")) {
            if (!prefs.getGgl_full().equalsIgnoreCase("")) {
                Ggl_ads();


            }
        }

    }



    public void FbAds() {

        // Passing a null intent only preloads, with no screen to open afterwards.
        LoadAd(null);
    }

    /**
     * Hands the intent to FBPreLoadAds. Every listener callback here only logs and starts no
     * navigation itself.
     */
    public void LoadAd(final Intent intent) {
        new FBPreLoadAds().ShowInterstitialWithIntentAds(LauncherActivity.this, intent, new FBPreLoadAds.OnInterstitialAdsListener() {
            @Override
            public void onAdsDismissed() {
                Log.w("msg", "Interstitial ad dismissed.");
            }

            @Override
            public void onAdsLoaded() {
                Log.w("msg", "Interstitial ad displayed.");
            }

            @Override
            public void onAdsFailedToLoad(int error) {
                Log.e("msg", "Interstitial ad failed to load: " + error);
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

        public void Ggl_ads() {

            // Stored in the static field so DashboardActivity can show it later.
            mInterstitialAd = new com.google.android.gms.ads.InterstitialAd(getApplicationContext());

            mInterstitialAd.setAdUnitId(prefs.getGgl_full());


            mInterstitialAd.loadAd(new AdRequest.Builder().build());
            // onAdClosed requests a fresh ad, so the same static instance can be shown again after
            // a close.
            mInterstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    mInterstitialAd.loadAd(new AdRequest.Builder()

                            .build());
                }

                @Override
                public void onAdLoaded() {
                    Log.e("full Google >>>", "Load");
                }

                @Override
                public void onAdFailedToLoad(int error) {
                    Log.e("MyLog", "gerror " + error);
                }

                @Override
                public void onAdOpened() {

                }

                @Override
                public void onAdLeftApplication() {

                }
            });
        }



     private boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when there is no default network.
        return cm.getActiveNetworkInfo() != null && cm.getActiveNetworkInfo().isConnected();
    }


    private void ShowDialog() {
        // Replaces the placeholder with a transparent, non-cancelable dialog, so back cannot close
        // it while the request runs.
        dialog = new Dialog(this, R.style.TransparentBackground);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.progress_dialog);
        dialog.setCancelable(false);
        dialog.show();

         
         Log.e("showdilaog", "dialog");
    }

    /**
     * A count above zero means the table is already seeded. Otherwise it is filled from assets
     * first, and gotoMain runs from the save callback.
     */
    public void checkDataFilters() {
        int effectCount = EffectDBManager.getInstance().countAllEffect();
        if(effectCount > 0){
            gotoMain();
        }else {
            initDataFilter();
        }
    }



    /**
     * Every path waits 6000 ms. Splash "0" with type "0" and a non-empty Facebook id hands a
     * Dashboard intent to LoadAd. Splash "0" with type "1" and a non-empty Google id starts
     * Dashboard and finishes. Splash "1" also starts Dashboard and finishes. Any other
     * combination, such as splash "0" with an empty id, starts nothing.
     */
    public void gotoMain() {
        if (prefs.getSplash_ad_chk().equalsIgnoreCase("0")) {
            if (prefs.getAd_type().equalsIgnoreCase("0")) {
                if (!prefs.getFb_full().equalsIgnoreCase("")) {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            LoadAd(new Intent(LauncherActivity.this,DashboardActivity.class));
                        }
                    }, 6000);
                }
            }

            if (prefs.getAd_type().equalsIgnoreCase("1")) {
                if (!prefs.getGgl_full().equalsIgnoreCase("")) {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            startActivity(new Intent(LauncherActivity.this, DashboardActivity.class));
                            finish();
                        }
                    }, 6000);

                }
            }
        }


        else if (prefs.getSplash_ad_chk().equalsIgnoreCase("1")) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    startActivity(new Intent(LauncherActivity.this, DashboardActivity.class));
                    finish();
                }
            }, 6000);

        }

    }

    private void initDataFilter() {
        // Reads the effect definitions from the app's assets and inserts them before continuing.
        EffectDBManager.getInstance().insertAllData(Utils.getEffectFilters(getAssets()),new EffectDBManager.EffectDBCallback() {
            @Override
            public void saveDone() {
                gotoMain();
            }
        });
    }
    /**
     * Deletes the top-level entries of the temp directory on a worker thread while navigation
     * proceeds from onPreExecute.
     */
    private class DeleteTempAsync extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            checkDataFilters();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            File directoryFileTemp = FileUtil.getDirectoryFileTemp();


                if (directoryFileTemp != null) {
                    File[] imageFileTemp = directoryFileTemp.listFiles();
                    // listFiles returns null when the path is not a directory or cannot be read,
                    // so nothing is deleted then.
                    if(imageFileTemp != null) {
                        if (imageFileTemp.length > 0) {

                            for (File file : imageFileTemp) {
                                // Deletes each entry found directly in the temp directory through
                                // FileUtil.deleteFile.
                                FileUtil.deleteFile(LauncherActivity.this, file);
                            }
                        }
                    }
                }
             else {
                Log.e(TAG, "directory: null");
            }
        

            return null;
        }

    }
}
