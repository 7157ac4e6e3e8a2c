/*
 * Reads and writes a fixed set of string settings in the app's private SharedPreferences file,
 * which is named after the package name. Each getter and setter pair works on one key string held
 * in a field. Getters fall back to an empty string when the key was never written. Setters save
 * with commit(), which writes synchronously before returning. Every instance built from the same
 * package name reads and writes the same file.
 */
package com.alnolor.terseffects.models;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferenceUtility {
    public Context context;
    SharedPreferences sharedPreferences;
    /**
     * These values are the storage keys themselves; changing one makes values already saved under
     * the old key unreachable through this class.
     */
    String ad_type = "display_ad_type";
    String ad_ntv_chk = "is_native";
    String splash_ad_chk = "is_full";
    String ggl_full = "interstitial_ad";
    String ggl_native = "native_id";
    String ggl_banner = "banner_ad";
    String fb_full = "fb_inr";
    String fb_native = "fb_ntv";
    String fb_banner = "fb_bnr";
    String more_data = "data";
    String chk_banner = "is_banner";
    String chk_full = "is_native_banner";

    public PreferenceUtility(Context context) {
        this.context = context;
        // MODE_PRIVATE keeps the file to this app, and using the package name as the file name
        // makes all instances share one store.
        this.sharedPreferences = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
    }

    public String getChk_banner() {
        // An absent key and a key stored as empty both come back as the same empty string, so
        // callers can't tell them apart.
        return sharedPreferences.getString(chk_banner, "");
    }

    public void setChk_banner(String data) {
        // commit() writes to storage before returning, so each setter call blocks the calling
        // thread for its own write.
        sharedPreferences.edit().putString(chk_banner, data).commit();
    }

    public String getChk_full() {
        return sharedPreferences.getString(chk_full, "");
    }

    public void setChk_full(String data) {
        sharedPreferences.edit().putString(chk_full, data).commit();
    }

    public String getMore_data() {
        return sharedPreferences.getString(more_data, "");
    }

    public void setMore_data(String data) {
        sharedPreferences.edit().putString(more_data, data).commit();
    }

    public String getGgl_full() {
        return sharedPreferences.getString(ggl_full, "");
    }

    public void setGgl_full(String data) {
        sharedPreferences.edit().putString(ggl_full, data).commit();
    }

    public String getGgl_native() {
        return sharedPreferences.getString(ggl_native, "");
    }

    public void setGgl_native(String data) {
        sharedPreferences.edit().putString(ggl_native, data).commit();
    }

    public String getGgl_banner() {
        return sharedPreferences.getString(ggl_banner, "");
    }

    public void setGgl_banner(String data) {
        sharedPreferences.edit().putString(ggl_banner, data).commit();
    }

    public String getFb_full() {
        return sharedPreferences.getString(fb_full, "");
    }

    public void setFb_full(String data) {
        sharedPreferences.edit().putString(fb_full, data).commit();
    }

    public String getFb_native() {
        return sharedPreferences.getString(fb_native, "");
    }

    public void setFb_native(String data) {
        sharedPreferences.edit().putString(fb_native, data).commit();
    }

    public String getFb_banner() {
        return sharedPreferences.getString(fb_banner, "");
    }

    public void setFb_banner(String data) {
        sharedPreferences.edit().putString(fb_banner, data).commit();
    }

    public String getAd_type() {
        return sharedPreferences.getString(ad_type, "");
    }

    /**
     * Like every setter here, this stores the string exactly as given, with no validation.
     */
    public void setAd_type(String data) {
        sharedPreferences.edit().putString(ad_type, data).commit();
    }

    public String getAd_ntv_chk() {
        return sharedPreferences.getString(ad_ntv_chk, "");
    }

    public void setAd_ntv_chk(String data) {
        sharedPreferences.edit().putString(ad_ntv_chk, data).commit();
    }

    public String getSplash_ad_chk() {
        return sharedPreferences.getString(splash_ad_chk, "");
    }

    public void setSplash_ad_chk(String data) {
        sharedPreferences.edit().putString(splash_ad_chk, data).commit();
    }

}
