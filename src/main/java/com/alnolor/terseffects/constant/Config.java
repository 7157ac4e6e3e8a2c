/*
 * Holds layout, grid-count, rating and default-text constants as static finals; SCREEN_PERCENT is
 * a fraction, 0.42 of a dimension, and ROW_RATIO_CHILD_HEIGHT a multiplier.
 */
package com.alnolor.terseffects.constant;

public class Config {

    public static final int ROW_TOOL_CHILD_COUNT = 7;
    public static final float ROW_RATIO_CHILD_HEIGHT = 1.3f;
    public static final double SCREEN_PERCENT = 0.42;

    public static final int COUNT_COLUMN_TEXT_TOOL = 4;
    public static final int COUNT_ROW_COLOR = 4;
    public static final int COUNT_ROW_FONT = 3;

    public static final String SP_RATE_APP = "PT_EDITOR_RATE_APP";
    /**
     * The two rating flags are distinct ints, 1 and 2, so either state can be told apart.
     */
    public static final int RATE_READY_FLAG = 1;
    public static final int RATED_FLAG = 2;

    public static final int DEFAULT_POSITION_TOOL = 1;
    public static final String TEXT_DEFAULT_EDIT = "Enter text here";

    public static final String USE_GLIDE = "USE_GLIDE";

}
