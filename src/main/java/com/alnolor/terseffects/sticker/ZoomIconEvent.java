/*
 * Routes touch events from the sticker zoom handle: drags scale and rotate the current sticker,
 * and lifting the finger tells the view's listener, if one is set, that the zoom finished.
 */
package com.alnolor.terseffects.sticker;

import android.view.MotionEvent;

public class ZoomIconEvent implements StickerIconEvent{
    @Override
    public void onActionDown(StickerView stickerView, MotionEvent event) {

    }

    @Override
    public void onActionMove(StickerView stickerView, MotionEvent event) {
        stickerView.zoomAndRotateCurrentSticker(event);
    }

    @Override
    public void onActionUp(StickerView stickerView, MotionEvent event) {
        if (stickerView.getOnStickerOperationListener() != null) {
            stickerView.getOnStickerOperationListener().onStickerZoomFinished(
                    stickerView.getCurrentSticker());
        }
    }
}
