package com.facebook.ads;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Stand-in for the Facebook Audience Network {@code NativeAdView} template renderer: renders an
 * empty view.
 */
public class NativeAdView {
    private NativeAdView() {
    }

    /**
     * Always an empty FrameLayout; the SDK renders the ad's template.
     */
    public static View render(Context context, NativeAd nativeAd) {
        return new FrameLayout(context);
    }
}
