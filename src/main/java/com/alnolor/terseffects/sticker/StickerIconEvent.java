package com.alnolor.terseffects.sticker;

import android.view.MotionEvent;

/**
 * What a sticker handle does with the touch that started on it: the StickerView forwards the
 * down, every move and the up of that touch.
 */
public interface StickerIconEvent {
    /**
     * Runs before StickerView records the sticker's matrix as the move's start, so changes made
     * here become that start.
     */
    void onActionDown(StickerView stickerView, MotionEvent event);

    void onActionMove(StickerView stickerView, MotionEvent event);

    void onActionUp(StickerView stickerView, MotionEvent event);
}
