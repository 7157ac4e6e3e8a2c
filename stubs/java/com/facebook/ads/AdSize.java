package com.facebook.ads;

/**
 * Stand-in for the Facebook Audience Network {@code AdSize}: the banner size the app uses.
 */
public class AdSize {
    /**
     * Only this size, with no dimensions; the SDK defines more sizes.
     */
    public static final AdSize BANNER_HEIGHT_50 = new AdSize();

    private AdSize() {
    }
}
