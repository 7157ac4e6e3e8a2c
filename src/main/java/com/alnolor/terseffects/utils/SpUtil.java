/*
 * Keeps one app-wide SharedPreferences file behind a static instance. init must run before
 * getInstance, which returns null until then.
 */
package com.alnolor.terseffects.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * App-wide SharedPreferences wrapper. {@link #init(Context)} is called by the Application;
 * {@link #getInstance()} returns the instance it made.
 */
public class SpUtil {
    private static final String PREFS_NAME = "ters_effects_sp";
    private static SpUtil instance;
    private final SharedPreferences prefs;

    private SpUtil(Context context) {
        prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static void init(Context context) {
        // The application context is used so the instance does not keep a reference to whatever
        // context the caller passed.
        instance = new SpUtil(context.getApplicationContext());
    }

    public static SpUtil getInstance() {
        return instance;
    }

    public int getInt(String key, int defValue) {
        return prefs.getInt(key, defValue);
    }

    public void putInt(String key, int value) {
        // apply returns at once and writes to disk in the background, but getInt already sees the
        // new value.
        prefs.edit().putInt(key, value).apply();
    }
}
