package com.facebook.ads;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * Stand-in for the Facebook Audience Network banner {@code AdView}: an empty FrameLayout that
 * never shows an ad.
 */
public class AdView extends FrameLayout implements Ad {
    /**
     * Placement id and size are ignored; the SDK requests a banner for them.
     */
    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
    }

    /** Does nothing: no listener is set, so there is no one to tell about the "no fill". */
    public void loadAd() {
    }
}
