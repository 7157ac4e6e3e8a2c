package com.alnolor.terseffects.models;

/**
 * A colour range of the HLS tool: the CGE range name used in {@code @selcolor} (for example
 * "red") and its swatch colour as "#rrggbb".
 */
public class HLS {
    private final String key;
    private final String color;

    public HLS(String key, String color) {
        this.key = key;
        this.color = color;
    }

    public String getKey() {
        return key;
    }

    public String getColor() {
        return color;
    }
}
