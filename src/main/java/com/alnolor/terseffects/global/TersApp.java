package com.alnolor.terseffects.global;

import android.app.Application;

import com.alnolor.terseffects.utils.SpUtil;

import org.litepal.LitePal;

/**
 * The app's Application: gives LitePal and SpUtil their context before any screen uses them,
 * including when Android recreates a screen directly after process death.
 */
public class TersApp extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        // Both run in Application.onCreate, which comes before any Activity's onCreate.
        LitePal.initialize(this);
        SpUtil.init(this);
    }
}
