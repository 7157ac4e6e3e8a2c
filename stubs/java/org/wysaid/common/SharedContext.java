package org.wysaid.common;

/**
 * Stand-in for the native renderer's offscreen GL context (gpuimage-plus). The Java stand-in renderer
 * needs no GL, so this holds nothing; {@link #create()} never returns null.
 */
public class SharedContext {

    public static SharedContext create() {
        return new SharedContext();
    }

    /**
     * Does nothing; the library makes its EGL context current on this thread.
     */
    public void makeCurrent() {
    }

    public void release() {
    }
}
