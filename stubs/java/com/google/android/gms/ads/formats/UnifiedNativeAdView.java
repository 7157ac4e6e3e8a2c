package com.google.android.gms.ads.formats;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * Stand-in for the Google Mobile Ads {@code UnifiedNativeAdView}: an empty FrameLayout.
 */
public class UnifiedNativeAdView extends FrameLayout {
    public UnifiedNativeAdView(Context context) {
        super(context);
    }

    /**
     * Ignored; the SDK binds the ad to this view.
     */
    public void setNativeAd(UnifiedNativeAd unifiedNativeAd) {
    }
}
