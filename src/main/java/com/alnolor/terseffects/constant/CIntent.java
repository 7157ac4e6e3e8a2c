/*
 * Holds four path-related key strings, each equal to its own constant name.
 */
package com.alnolor.terseffects.constant;

public class CIntent {

    public static final String KEY_PATH = "KEY_PATH";
    public static final String KEY_PATH_BY_TEMP = "KEY_PATH_BY_TEMP";
    public static final String KEY_PATH_EDIT = "KEY_PATH_EDIT";
    public static final String KEY_PATH_STICKER_CHOOSE = "KEY_PATH_STICKER_CHOOSE";
}
