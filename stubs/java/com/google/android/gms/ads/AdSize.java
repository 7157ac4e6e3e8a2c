package com.google.android.gms.ads;

/**
 * Stand-in for the Google Mobile Ads {@code AdSize}: the banner size the app uses.
 */
public final class AdSize {
    /**
     * Only BANNER, with no dimensions; the SDK has more sizes.
     */
    public static final AdSize BANNER = new AdSize();

    private AdSize() {
    }
}
