package com.google.android.gms.ads;

/**
 * Stand-in for the Google Mobile Ads {@code AdRequest} (the pre-20.0 API with
 * {@code Builder.addTestDevice}). A request carries nothing: no load ever fills.
 */
public class AdRequest {
    public static final int ERROR_CODE_NO_FILL = 3;

    private AdRequest() {
    }

    /** Stand-in for {@code AdRequest.Builder}. */
    public static class Builder {
        /**
         * Ignored; the SDK serves test ads to that device.
         */
        public Builder addTestDevice(String deviceId) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
