package org.wysaid.nativePort;

import android.graphics.Bitmap;

/**
 * Stand-in for the native renderer's library entry (gpuimage-plus): it holds the image loader that
 * resolves the image names found in a config, as the native library does.
 */
public class CGENativeLibrary {

    private static volatile LoadImageCallback loadImageCallback;
    private static volatile Object callbackArg;

    /** Loads the images that configs name; the app gets each bitmap back in loadImageOK. */
    public interface LoadImageCallback {
        Bitmap loadImage(String name, Object arg);

        void loadImageOK(Bitmap bmp, Object arg);
    }

    public static void setLoadImageCallback(LoadImageCallback callback, Object arg) {
        loadImageCallback = callback;
        callbackArg = arg;
    }

    /**
     * Resolves one image name through the registered callback (loadImage, then loadImageOK, which
     * may recycle the bitmap).
     *
     * @return whether an image was obtained
     */
    static boolean loadImage(String name) {
        LoadImageCallback callback = loadImageCallback;
        Bitmap bmp = callback == null ? null : callback.loadImage(name, callbackArg);
        if (bmp == null) {
            return false;
        }
        callback.loadImageOK(bmp, callbackArg);
        return true;
    }
}
