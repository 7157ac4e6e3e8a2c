/*
 * Loads one Facebook native ad for the placement id stored in preferences. Once it loads, the
 * SDK's default rendered view replaces whatever the caller's container held. A failed load leaves
 * the container untouched.
 */
package com.alnolor.terseffects.utils;

import android.app.Activity;
import android.util.Log;

import com.alnolor.terseffects.models.PreferenceUtility;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeAdView;

/**
 * Loads a Facebook native ad (the preferences' Facebook native id) into the given container; with
 * no fill the container stays empty.
 */
public class fb_native_ad {
    private static final String TAG = "fb_native_ad";

    public void loadnative(Activity activity, NativeAdLayout container) {
        // A new NativeAd is made on each call, and the listener captures it, so onAdLoaded renders
        // this same instance.
        NativeAd nativeAd = new NativeAd(activity, new PreferenceUtility(activity).getFb_native());
        nativeAd.setAdListener(new NativeAdListener() {
            @Override
            public void onAdLoaded(Ad ad) {
                // Clearing the container first makes a repeated load replace the earlier ad
                // instead of stacking a second one.
                container.removeAllViews();
                container.addView(NativeAdView.render(activity, nativeAd));
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // Nothing is retried and the caller is not told; the error code is only logged.
                Log.e(TAG, "Native ad failed to load: " + adError.getErrorCode());
            }

            @Override
            public void onMediaDownloaded(Ad ad) {
            }

            @Override
            public void onAdClicked(Ad ad) {
            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }
        });
        nativeAd.loadAd();
    }
}
