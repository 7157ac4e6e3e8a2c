/*
 * Describes one share target: a display name, an image resource id, and either a package name or a
 * flag marking it as the set-wallpaper entry. Which constructor is called decides the kind. The
 * package form leaves isSetWallpaper false; the two-argument form sets it true and leaves
 * packageName null.
 */
package com.alnolor.terseffects.models;

public class AppShare {
    private String appName;
    private String packageName;
    private int idImage;
    private boolean isSetWallpaper;

    public AppShare(String appName, String packageName, int idImage) {
        this.appName = appName;
        this.packageName = packageName;
        this.idImage = idImage;
    }

    /**
     * With no package name, packageName stays null, and isSetWallpaper is the only thing telling
     * this entry apart.
     */
    public AppShare(String appName, int idImage) {
        this.appName = appName;
        this.idImage = idImage;
        isSetWallpaper = true;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public int getIdImage() {
        return idImage;
    }

    public void setIdImage(int idImage) {
        this.idImage = idImage;
    }

    public boolean isSetWallpaper() {
        return isSetWallpaper;
    }

    public void setSetWallpaper(boolean setWallpaper) {
        isSetWallpaper = setWallpaper;
    }
}
