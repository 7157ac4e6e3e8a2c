package com.facebook.ads;

/**
 * Stand-in for the Facebook Audience Network {@code NativeAdListener}.
 */
public interface NativeAdListener extends AdListener {
    void onMediaDownloaded(Ad ad);
}
