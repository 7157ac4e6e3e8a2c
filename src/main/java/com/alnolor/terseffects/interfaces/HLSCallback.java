/*
 * Single-method listener that receives one HLS model instance.
 */
package com.alnolor.terseffects.interfaces;

import com.alnolor.terseffects.models.HLS;

public interface HLSCallback {
    void chooseHLS(HLS hls);
}
