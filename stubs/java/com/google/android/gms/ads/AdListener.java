package com.google.android.gms.ads;

/**
 * Stand-in for the Google Mobile Ads {@code AdListener} (pre-20.0: {@code onAdFailedToLoad(int)},
 * {@code onAdLeftApplication}): every callback does nothing unless overridden.
 */
public abstract class AdListener {
    public void onAdClosed() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdLeftApplication() {
    }

    public void onAdOpened() {
    }

    public void onAdLoaded() {
    }
}
