package org.wysaid.nativePort;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the native image renderer (gpuimage-plus). It keeps the source bitmap, the last
 * config string and intensity it was given, resolves the image names of that config through
 * {@link CGENativeLibrary}, and returns a copy of the source pixels: it does not filter. The getters
 * let a run see what reached the renderer. Calls may come from any thread.
 */
public class CGEImageHandler {

    private Bitmap sourceBitmap;
    private String config = "";
    private float intensity = 1f;
    private final List<String> loadedImages = new ArrayList<>();

    /** Keeps a copy of the source. */
    public synchronized boolean initWithBitmap(Bitmap bmp) {
        // Always returns true here; the library returns false when it cannot set up.
        sourceBitmap = bmp.copy(Bitmap.Config.ARGB_8888, false);
        return true;
    }

    /**
     * Replaces the filter chain with this config ("" means none) and loads the image it names: the
     * argument after the mode of each @krblend / @blend command.
     */
    public synchronized void setFilterWithConfig(String config) {
        this.config = config == null ? "" : config;
        loadedImages.clear();
        String[] tokens = this.config.trim().split("\\s+");
        for (int i = 0; i + 2 < tokens.length; i++) {
            if ((tokens[i].equals("@krblend") || tokens[i].equals("@blend"))
                    && CGENativeLibrary.loadImage(tokens[i + 2])) {
                loadedImages.add(tokens[i + 2]);
            }
        }
    }

    public synchronized void setFilterIntensity(float intensity) {
        // Only stored; the library applies it to the filter chain.
        this.intensity = intensity;
    }

    /** Renders the chain from the source; the stand-in does not filter, so there is nothing to do. */
    public void processFilters() {
    }

    /** Draws the result into the current GL viewport; the stand-in has no GL and draws nothing. */
    public void drawResult() {
    }

    /** A new bitmap per call: a copy of the source pixels, or null before initWithBitmap. */
    public synchronized Bitmap getResultBitmap() {
        return sourceBitmap == null ? null : sourceBitmap.copy(Bitmap.Config.ARGB_8888, false);
    }

    /** Frees the renderer's buffers; the stand-in lets go of its copy of the source. */
    public synchronized void release() {
        sourceBitmap = null;
    }

    /** The copy of the source this handler was given. */
    public synchronized Bitmap getSourceBitmap() {
        return sourceBitmap;
    }

    /** The last config string given. */
    public synchronized String getConfig() {
        return config;
    }

    /** The last intensity given. */
    public synchronized float getIntensity() {
        return intensity;
    }

    /** The image names of the last config that loaded, in config order. */
    public synchronized List<String> getLoadedImages() {
        return new ArrayList<>(loadedImages);
    }
}
