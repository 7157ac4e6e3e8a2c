package com.alnolor.terseffects.models;

/**
 * One "other app" entry of the server's {@code data} list: its name, logo URL, store link and
 * package name.
 */
public class Itemm {
    /**
     * All four fields stay null until set. Nothing here checks the URLs or the package name.
     */
    private String appname;
    private String appicon;
    private String appurl;
    private String pname;

    public String getAppname() {
        return appname;
    }

    public void setAppname(String appname) {
        this.appname = appname;
    }

    public String getAppicon() {
        return appicon;
    }

    public void setAppicon(String appicon) {
        this.appicon = appicon;
    }

    public String getAppurl() {
        return appurl;
    }

    public void setAppurl(String appurl) {
        this.appurl = appurl;
    }

    public String getPname() {
        return pname;
    }

    public void setPname(String pname) {
        this.pname = pname;
    }
}
