package com.google.android.gms.ads.formats;

/**
 * Stand-in for the Google Mobile Ads {@code UnifiedNativeAd} (pre-20.0 API): a loaded native ad;
 * the stand-ins never create one.
 */
public abstract class UnifiedNativeAd {
    /** Stand-in for {@code UnifiedNativeAd.OnUnifiedNativeAdLoadedListener}. */
    public interface OnUnifiedNativeAdLoadedListener {
        void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd);
    }
}
