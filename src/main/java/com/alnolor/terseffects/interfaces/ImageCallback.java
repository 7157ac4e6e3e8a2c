/*
 * Listener for one changed Gallery image and for a whole list of Gallery images.
 */
package com.alnolor.terseffects.interfaces;

import com.alnolor.terseffects.models.Gallery;

import java.util.List;

public interface ImageCallback {
    void onChangeImage(Gallery image);
    void loadAllImage(List<Gallery> imagelist);
}
