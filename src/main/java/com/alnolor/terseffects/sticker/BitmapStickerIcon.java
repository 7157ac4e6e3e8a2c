package com.alnolor.terseffects.sticker;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;

/**
 * A handle shown at one corner of the current sticker: a round button with its drawable, which
 * passes the touches that start on it to its event.
 */
public class BitmapStickerIcon extends DrawableSticker implements StickerIconEvent {
    /**
     * Same order as the corners in Sticker.getBoundPoints(), so a corner's x sits at index
     * position * 2 and its y at position * 2 + 1.
     */
    public static final int LEFT_TOP = 0;
    public static final int RIGHT_TOP = 1;
    public static final int LEFT_BOTTOM = 2;
    public static final int RIGHT_BOTTOM = 3;

    private final int position;
    private final float radius;
    private final StickerIconEvent iconEvent;
    private float x;
    private float y;

    /**
     * @param position the sticker corner it sits on (LEFT_TOP ... RIGHT_BOTTOM)
     * @param radius   its radius in px, also the touch radius
     */
    public BitmapStickerIcon(Drawable drawable, int position, float radius, StickerIconEvent iconEvent) {
        // Placed by setCenter and drawn by draw(Canvas, Paint), not by the sticker matrix.
        super(drawable);
        this.position = position;
        this.radius = radius;
        this.iconEvent = iconEvent;
    }

    public int getPosition() {
        return position;
    }

    /** Moves the handle centre to (x, y) on the view. */
    public void setCenter(float x, float y) {
        this.x = x;
        this.y = y;
    }

    /** True when (x, y) is within the handle's circle. */
    public boolean isTouched(float touchX, float touchY) {
        float dx = touchX - x;
        float dy = touchY - y;
        // Compares squared distances, so no square root is needed. A touch exactly on the edge
        // counts.
        return dx * dx + dy * dy <= radius * radius;
    }

    /** Draws the circle in the given paint, then the drawable inside it. */
    public void draw(Canvas canvas, Paint paint) {
        canvas.drawCircle(x, y, radius, paint);
        // The drawable fills the circle's bounding square. The coordinates are truncated to whole
        // pixels.
        getDrawable().setBounds((int) (x - radius), (int) (y - radius), (int) (x + radius), (int) (y + radius));
        getDrawable().draw(canvas);
    }

    @Override
    public void onActionDown(StickerView stickerView, MotionEvent event) {
        // Events are forwarded as they are; iconEvent must not be null.
        iconEvent.onActionDown(stickerView, event);
    }

    @Override
    public void onActionMove(StickerView stickerView, MotionEvent event) {
        iconEvent.onActionMove(stickerView, event);
    }

    @Override
    public void onActionUp(StickerView stickerView, MotionEvent event) {
        iconEvent.onActionUp(stickerView, event);
    }
}
