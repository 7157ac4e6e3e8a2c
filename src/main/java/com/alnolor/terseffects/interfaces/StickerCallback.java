/*
 * Single-method listener that receives a sticker as a String path.
 */
package com.alnolor.terseffects.interfaces;

public interface StickerCallback {
    void chooseSticker(String path);
}
