package com.alnolor.terseffects.models;

/**
 * A crop mode: its label, whether the frame is free, the X:Y ratio and an icon (0 means no icon).
 */
public class CropRatio {
    private String name;
    private boolean free;
    /**
     * The ratio is read only when free is false. CropImageActivity divides X by Y, so Y must not
     * be 0 then.
     */
    private int ratioX;
    private int ratioY;
    /**
     * 0 means no icon, since resource ids are never 0.
     */
    private int idDrawable;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isFree() {
        return free;
    }

    public void setFree(boolean free) {
        this.free = free;
    }

    public int getRatioX() {
        return ratioX;
    }

    public void setRatioX(int ratioX) {
        this.ratioX = ratioX;
    }

    public int getRatioY() {
        return ratioY;
    }

    public void setRatioY(int ratioY) {
        this.ratioY = ratioY;
    }

    public int getIdDrawable() {
        return idDrawable;
    }

    public void setIdDrawable(int idDrawable) {
        this.idDrawable = idDrawable;
    }
}
