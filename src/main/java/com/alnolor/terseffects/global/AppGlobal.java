/*
 * Process-wide static holders for the current font and color; TextToolFragment reads fontSelected.
 */
package com.alnolor.terseffects.global;

import com.alnolor.terseffects.models.Font;

public class AppGlobal {
    public static Font fontSelected;
    public static String colorSelected;
}
