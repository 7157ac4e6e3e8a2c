package com.facebook.ads;

/**
 * Stand-in for the Facebook Audience Network {@code AdListener}: the callbacks every ad type shares.
 */
public interface AdListener {
    void onError(Ad ad, AdError adError);

    void onAdLoaded(Ad ad);

    void onAdClicked(Ad ad);

    void onLoggingImpression(Ad ad);
}
