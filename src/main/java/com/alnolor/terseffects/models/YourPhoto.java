/*
 * Holds one row of a list grouped by time: either a header with only a time label, or a photo item
 * with a time and a path. The (String, boolean) constructor builds headers and leaves path null;
 * the (String, String) constructor builds items and always sets isHeader false.
 */
package com.alnolor.terseffects.models;

public class YourPhoto {
    private String time;
    private String path;
    private boolean isHeader;

    /**
     * Passing false gives a non-header row whose path is still null.
     */
    public YourPhoto(String time, boolean isHeader) {
        this.time = time;
        this.isHeader = isHeader;
    }

    public YourPhoto(String time, String path) {
        this.time = time;
        this.path = path;
        this.isHeader = false;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public boolean isHeader() {
        return isHeader;
    }

    public void setHeader(boolean header) {
        isHeader = header;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
