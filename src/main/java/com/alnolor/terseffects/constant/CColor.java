/*
 * Holds color strings in hex form; primary and active share one value.
 */
package com.alnolor.terseffects.constant;

public class CColor {

    public static final String COLOR_PRIMARY = "#FA902C";
    public static final String COLOR_TRANSPARENT = "#00000000";
    public static final String COLOR_ACTIVE = "#FA902C";

}
