package com.alnolor.terseffects.sticker;

import android.view.MotionEvent;

/**
 * Delete handle behaviour: lifting the finger removes the current sticker.
 */
public class DeleteIconEvent implements StickerIconEvent {
    @Override
    public void onActionDown(StickerView stickerView, MotionEvent event) {
    }

    @Override
    public void onActionMove(StickerView stickerView, MotionEvent event) {
    }

    @Override
    public void onActionUp(StickerView stickerView, MotionEvent event) {
        // Only the lift acts; down and move do nothing, so the handle behaves as a tap.
        stickerView.removeCurrentSticker();
    }
}
