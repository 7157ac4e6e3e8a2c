/*
 * Listener for a chosen bucket, a chosen image and the finished bucket list, all as Gallery
 * models.
 */
package com.alnolor.terseffects.interfaces;

import com.alnolor.terseffects.models.Gallery;

import java.util.List;

public interface GalleryCallback {
    void chooseBucket(Gallery bucket);
    void chooseImage(Gallery image);
    void loadGalleryDone(List<Gallery> bucketList);
}
