package org.wysaid.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.Log;

import org.wysaid.models.ConfigFilter;
import org.wysaid.nativePort.CGEImageHandler;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * The editor's image view. It keeps the source bitmap, an ordered map of tool key to ConfigFilter
 * ("filter", "adjust", "hls", "blend", "light", "texture", "weather") and the filter intensity. After
 * every change it hands the renderer the selected configs, joined in map order into one config
 * string, with the intensity. Map work runs on the UI thread; renderer work runs on the GL thread.
 */
public class ImageGLSurfaceView extends GLSurfaceView implements GLSurfaceView.Renderer {
    private static final String TAG = ImageGLSurfaceView.class.getSimpleName();
    /**
     * The intensity the "filter" entry goes back to whenever it is removed.
     */
    private static final float DEFAULT_INTENSITY = 0.8f;

    /** How the image is placed in the view. */
    public enum DisplayMode {
        DISPLAY_SCALE_TO_FILL, DISPLAY_ASPECT_FILL, DISPLAY_ASPECT_FIT
    }

    /** Told which keys removeConfigs removed. */
    public interface ConfigCallback {
        void onRemoveConfigs(Map<String, Boolean> mapUpdateEffect);
    }

    public interface OnSurfaceCreatedCallback {
        void surfaceCreated();
    }

    public interface QueryResultBitmapCallback {
        void get(Bitmap bmp);
    }

    private final CGEImageHandler imageHandler = new CGEImageHandler();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Insertion order is the order of the joined config string. Replacing a key does not move it.
     */
    private final LinkedHashMap<String, ConfigFilter> mapConfig = new LinkedHashMap<>();
    private float filterIntensity = DEFAULT_INTENSITY;
    /**
     * Written on the UI thread and read on the GL thread in onDrawFrame.
     */
    private volatile Bitmap sourceBitmap;
    private volatile DisplayMode displayMode = DisplayMode.DISPLAY_SCALE_TO_FILL;
    private int viewWidth;
    private int viewHeight;
    private String pathImageOrigin;
    private ConfigCallback configCallback;
    private OnSurfaceCreatedCallback surfaceCreatedCallback;

    public ImageGLSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setEGLContextClientVersion(2);
        setRenderer(this);
        // Frames are drawn only on requestRender, which every render path calls after processing.
        setRenderMode(RENDERMODE_WHEN_DIRTY);
    }

    public void setConfigCallback(ConfigCallback configCallback) {
        this.configCallback = configCallback;
    }

    public void setSurfaceCreatedCallback(OnSurfaceCreatedCallback callback) {
        surfaceCreatedCallback = callback;
    }

    public void setDisplayMode(DisplayMode displayMode) {
        this.displayMode = displayMode;
        requestRender();
    }

    /** The original file path of the photo; kept as state. */
    public void setPathImageOrigin(String path) {
        pathImageOrigin = path;
    }

    /** Keeps the source, also before the surface exists, and hands it to the renderer. */
    public void setImageBitmap(Bitmap bitmap) {
        sourceBitmap = bitmap;
        // The handler is only touched on the GL thread, through queued events.
        queueEvent(() -> imageHandler.initWithBitmap(bitmap));
    }

    public void refreshImage() {
        requestLayout();
        requestRender();
    }

    /** Renders the selected configs on the current source, even if they did not change. */
    public void setFilterCurrentWithConfigForced() {
        render(selectedConfig());
    }

    public void setFilterCurrentWithConfig() {
        render(selectedConfig());
    }

    /** Shows the source without any config (compare); the map is left as it is. */
    public void removeFilterTemp() {
        // An empty config string renders the plain source.
        render("");
    }

    /** Puts or replaces the entry of this key (a replaced key keeps its place) and renders. */
    public void setFilterWithConfig(String key, ConfigFilter configFilter) {
        mapConfig.put(key, configFilter);
        render(selectedConfig());
    }

    public void removeConfig(String key) {
        mapConfig.remove(key);
        if ("filter".equals(key)) {
            // Resetting here makes a filter added later start at the default intensity.
            filterIntensity = DEFAULT_INTENSITY;
        }
        render(selectedConfig());
    }

    /** The live, ordered config map that history lists and toggles. */
    public Map<String, ConfigFilter> getMapConfig() {
        // The map itself, not a copy. Changes to it, including select flags, show in the next
        // render.
        return mapConfig;
    }

    /** History preview: the row's select flag is already flipped, so render from the flags. */
    public void configByHistory(ConfigFilter configFilter) {
        render(selectedConfig());
    }

    /**
     * Removes the deselected entries, renders, and tells the callback a map of only the removed
     * keys (on the caller's thread, the main thread).
     */
    public void removeConfigs() {
        Map<String, Boolean> removed = new HashMap<>();
        // Removal goes through the iterator, because removing from the map inside the loop would
        // throw ConcurrentModificationException.
        Iterator<Map.Entry<String, ConfigFilter>> iterator = mapConfig.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, ConfigFilter> entry = iterator.next();
            if (!entry.getValue().isSelect()) {
                removed.put(entry.getKey(), Boolean.TRUE);
                iterator.remove();
            }
        }
        if (removed.containsKey("filter")) {
            filterIntensity = DEFAULT_INTENSITY;
        }
        render(selectedConfig());
        if (configCallback != null) {
            // Called right after the render is queued, so the render may not have run yet.
            configCallback.onRemoveConfigs(removed);
        }
    }

    public boolean hasConfig() {
        return !mapConfig.isEmpty();
    }

    /** Sets the strength (0..1) of the "filter" entry and renders. */
    public void setFilterIntensityForIndex(float intensity) {
        filterIntensity = intensity;
        render(selectedConfig());
    }

    /** Renders the selected configs and delivers the result, at the source's size, on the main thread. */
    public void getResultBitmap(QueryResultBitmapCallback callback) {
        // Config and intensity are read now, so changes made before the GL thread runs do not
        // affect this result.
        String config = selectedConfig();
        float intensity = filterIntensity;
        queueEvent(() -> {
            applyConfig(config, intensity);
            Bitmap result = imageHandler.getResultBitmap();
            // Posted so that the callback runs on the main thread.
            mainHandler.post(() -> callback.get(result));
        });
    }

    /** Writes the bitmap as JPEG to the file before it returns, then tells the media scanner. */
    public void save(Context context, File file, Bitmap bitmap) {
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        } catch (IOException e) {
            Log.e(TAG, "save: " + e.getMessage());
        }
        // Called after the stream is closed, so the scanner sees the finished file.
        MediaScannerConnection.scanFile(context, new String[]{file.getAbsolutePath()}, null, null);
    }

    /** The renderer under this view, so a run can read what reached it. */
    public CGEImageHandler getImageHandler() {
        return imageHandler;
    }

    /** The selected configs' strings in map order, joined with spaces. */
    private String selectedConfig() {
        List<String> configs = new ArrayList<>();
        for (ConfigFilter configFilter : mapConfig.values()) {
            if (configFilter.isSelect()) {
                configs.add(configFilter.getConfig());
            }
        }
        return String.join(" ", configs);
    }

    private void render(String config) {
        // Read on the caller's thread. The GL thread only gets this copy.
        float intensity = filterIntensity;
        queueEvent(() -> {
            applyConfig(config, intensity);
            // Asks for a frame after processing, because the view draws only when dirty.
            requestRender();
        });
    }

    /** Runs on the GL thread. */
    private void applyConfig(String config, float intensity) {
        imageHandler.setFilterWithConfig(config);
        imageHandler.setFilterIntensity(intensity);
        imageHandler.processFilters();
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        if (surfaceCreatedCallback != null) {
            // Posted so that the callback runs on the main thread rather than the GL thread.
            mainHandler.post(() -> surfaceCreatedCallback.surfaceCreated());
        }
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        viewWidth = width;
        viewHeight = height;
    }

    /** Draws the result into a viewport placed by the display mode. */
    @Override
    public void onDrawFrame(GL10 gl) {
        GLES20.glClearColor(0f, 0f, 0f, 0f);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        Bitmap source = sourceBitmap;
        // The view stays cleared to transparent until there is both a source and a size.
        if (source == null || viewWidth == 0 || viewHeight == 0) {
            return;
        }
        float imageRatio = source.getWidth() / (float) source.getHeight();
        float viewRatio = viewWidth / (float) viewHeight;
        int width = viewWidth;
        int height = viewHeight;
        if (displayMode != DisplayMode.DISPLAY_SCALE_TO_FILL) {
            // Fit shrinks the side that overflows; fill grows the side that falls short.
            if ((imageRatio > viewRatio) == (displayMode == DisplayMode.DISPLAY_ASPECT_FIT)) {
                // For example, a 400x300 image in a 1000x1000 view: fit gives 1000x750, and fill
                // gives 1333x1000.
                height = (int) (viewWidth / imageRatio);
            } else {
                width = (int) (viewHeight * imageRatio);
            }
        }
        // Centred. In fill mode the offset turns negative, for example x -166, so the overflow is
        // cut evenly on both sides.
        GLES20.glViewport((viewWidth - width) / 2, (viewHeight - height) / 2, width, height);
        imageHandler.drawResult();
    }
}
