package com.alnolor.terseffects.sticker;

import android.view.MotionEvent;

/**
 * Flip handle behaviour: lifting the finger mirrors the current sticker horizontally.
 */
public class FlipIconEvent implements StickerIconEvent {
    @Override
    public void onActionDown(StickerView stickerView, MotionEvent event) {
    }

    @Override
    public void onActionMove(StickerView stickerView, MotionEvent event) {
    }

    @Override
    public void onActionUp(StickerView stickerView, MotionEvent event) {
        // Down and move do nothing; each lift asks StickerView for one horizontal flip.
        stickerView.flipCurrentSticker(StickerView.FLIP_HORIZONTALLY);
    }
}
