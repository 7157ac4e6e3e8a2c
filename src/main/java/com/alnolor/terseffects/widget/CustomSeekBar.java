package com.alnolor.terseffects.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatSeekBar;

/**
 * The editor tools' intensity slider: a plain SeekBar, 0 to 100 unless the layout sets android:max
 * (the tools' value mappings assume 100).
 */
public class CustomSeekBar extends AppCompatSeekBar {
    public CustomSeekBar(Context context) {
        super(context);
    }

    /**
     * The constructor used when inflating from a layout, where android:max and the other
     * attributes are read.
     */
    public CustomSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
