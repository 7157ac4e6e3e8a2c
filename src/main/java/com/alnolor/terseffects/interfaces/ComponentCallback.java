/*
 * Single-method listener taking one boolean flag through openGalleryBlend.
 */
package com.alnolor.terseffects.interfaces;

public interface ComponentCallback {
    void openGalleryBlend(boolean isOpen);
}
