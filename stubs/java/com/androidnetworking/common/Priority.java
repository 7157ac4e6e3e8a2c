package com.androidnetworking.common;

/**
 * Stand-in for Fast Android Networking's request priority; only the one the app sets, and it is not
 * used (each request runs on its own thread).
 */
public enum Priority {
    /**
     * Only MEDIUM here; the library also has LOW, HIGH and IMMEDIATE.
     */
    MEDIUM
}
