package com.facebook.ads;

/**
 * Stand-in for the Facebook Audience Network {@code AdError}: only the "no fill" error, which is
 * what every load of these stand-ins answers.
 */
public class AdError {
    /**
     * Only the no-fill error; the SDK's AdError also has getErrorMessage and other codes.
     */
    public static final int NO_FILL_ERROR_CODE = 1001;
    public static final AdError NO_FILL = new AdError(NO_FILL_ERROR_CODE);

    private final int errorCode;

    private AdError(int errorCode) {
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
