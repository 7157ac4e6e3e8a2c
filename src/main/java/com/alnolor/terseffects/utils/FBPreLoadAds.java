package com.alnolor.terseffects.utils;

import android.app.Activity;
import android.content.Intent;

import com.alnolor.terseffects.models.PreferenceUtility;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

/**
 * Facebook interstitial helper. The placement id is the preferences' Facebook interstitial id
 * ({@link PreferenceUtility#getFb_full()}). A call with a null intent only preloads an ad, which the
 * next call with an intent shows; otherwise the call loads an ad and shows it once loaded.
 * A call with an intent reports exactly one of onAdsDismissed (the ad was shown and closed),
 * onAdsFailedToLoad (no ad, e.g. no fill) and onAllEmpty (no placement id).
 */
public class FBPreLoadAds {
    /** The ad of the last null-intent call; static because every caller makes a new helper. */
    private static InterstitialAd preloadedAd;

    /** What a call reports; every call ends in onAdsDismissed, onAdsFailedToLoad or onAllEmpty. */
    public interface OnInterstitialAdsListener {
        void onAdsDismissed();

        void onAdsLoaded();

        void onAdsFailedToLoad(int error);

        void onAllEmpty();

        void onAdClicked();

        void onLoggingImpression();
    }

    /**
     * Null intent: preload only. Otherwise shows an ad and then starts the intent itself, once the
     * ad is dismissed, fails, or there is none.
     */
    public void ShowInterstitialWithIntentAds(Activity activity, Intent intent, OnInterstitialAdsListener listener) {
        show(activity, intent, listener, true);
    }

    /** As {@link #ShowInterstitialWithIntentAds} but never starts the intent: the listener does. */
    public void ShowInterstitialWithIntentAdsone(Activity activity, Intent intent, OnInterstitialAdsListener listener) {
        show(activity, intent, listener, false);
    }

    private void show(Activity activity, Intent intent, OnInterstitialAdsListener listener, boolean startIntent) {
        AdRelay relay = new AdRelay(activity, intent, listener, startIntent);
        String placementId = new PreferenceUtility(activity).getFb_full();
        // With no placement id the call still ends through end(), so a caller with an intent is
        // still taken on without an ad.
        if (placementId.isEmpty()) {
            listener.onAllEmpty();
            relay.end();
            return;
        }
        // A preloaded ad is taken only by a call with an intent, and only once it has loaded.
        // Otherwise a fresh ad is loaded.
        if (intent != null && preloadedAd != null && preloadedAd.isAdLoaded()) {
            InterstitialAd ad = preloadedAd;
            // Cleared before showing so a later call cannot show the same ad twice.
            preloadedAd = null;
            // This call's relay replaces the preloading call's relay, so dismissal and navigation
            // go to the current caller.
            ad.setAdListener(relay);
            ad.show();
            return;
        }
        InterstitialAd ad = new InterstitialAd(activity, placementId);
        // Kept for the next call with an intent. A null-intent relay never shows it, because
        // onAdLoaded shows only when there is an intent.
        if (intent == null) {
            preloadedAd = ad;
        }
        ad.setAdListener(relay);
        ad.loadAd();
    }

    /** Passes the SDK's callbacks to the caller's listener and ends the call. */
    private static class AdRelay implements InterstitialAdListener {
        private final Activity activity;
        private final Intent intent;
        private final OnInterstitialAdsListener listener;
        private final boolean startIntent;

        AdRelay(Activity activity, Intent intent, OnInterstitialAdsListener listener, boolean startIntent) {
            this.activity = activity;
            this.intent = intent;
            this.listener = listener;
            this.startIntent = startIntent;
        }

        @Override
        public void onAdLoaded(Ad ad) {
            listener.onAdsLoaded();
            // A preload has no intent, so it stays loaded in preloadedAd until a later call takes
            // it.
            if (intent != null) {
                ((InterstitialAd) ad).show();
            }
        }

        @Override
        public void onError(Ad ad, AdError adError) {
            // A failed preload is dropped so it is not held for a later call.
            if (ad == preloadedAd) {
                preloadedAd = null;
            }
            listener.onAdsFailedToLoad(adError.getErrorCode());
            end();
        }

        @Override
        public void onInterstitialDisplayed(Ad ad) {
        }

        @Override
        public void onInterstitialDismissed(Ad ad) {
            listener.onAdsDismissed();
            end();
        }

        @Override
        public void onAdClicked(Ad ad) {
            listener.onAdClicked();
        }

        @Override
        public void onLoggingImpression(Ad ad) {
            listener.onLoggingImpression();
        }

        /** Starts the intent when this call owns the navigation. */
        void end() {
            // With a null intent nothing is started, so a preload's error ends quietly.
            if (startIntent && intent != null) {
                activity.startActivity(intent);
            }
        }
    }
}
