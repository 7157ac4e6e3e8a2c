/*
 * Requests one Google unified native ad for the id stored in preferences and puts it in the
 * caller's container when it arrives. A failed request is logged and leaves the container as it
 * was.
 */
package com.alnolor.terseffects.utils;

import android.app.Activity;
import android.util.Log;
import android.widget.LinearLayout;

import com.alnolor.terseffects.models.PreferenceUtility;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

/**
 * Loads a Google native ad (the preferences' Google native id) into the given container; with no
 * fill the container stays empty.
 */
public class ggl_nativead {
    private static final String TAG = "ggl_nativead";

    public void loadNativeAds(Activity activity, LinearLayout container) {
        AdLoader adLoader = new AdLoader.Builder(activity, new PreferenceUtility(activity).getGgl_native())
                .forUnifiedNativeAd(nativeAd -> {
                    // The ad view is built in code, and only the ad object is attached to it; no
                    // asset views are bound here.
                    UnifiedNativeAdView adView = new UnifiedNativeAdView(activity);
                    adView.setNativeAd(nativeAd);
                    // Clearing first makes a second load replace the earlier ad rather than sit
                    // beside it.
                    container.removeAllViews();
                    container.addView(adView);
                })
                .withAdListener(new AdListener() {
                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        Log.e(TAG, "Native ad failed to load: " + errorCode);
                    }
                })
                .build();
        // The request carries no extra options. Results come back through the callbacks above, not
        // from this call.
        adLoader.loadAd(new AdRequest.Builder().build());
    }
}
