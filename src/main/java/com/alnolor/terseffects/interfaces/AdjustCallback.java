/*
 * Single-method listener receiving an int type together with an Adjust model.
 */
package com.alnolor.terseffects.interfaces;

import com.alnolor.terseffects.models.Adjust;

public interface AdjustCallback {
    void chooseAdjust(int type, Adjust adjust);
}
