package com.alnolor.terseffects.sticker;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.widget.EditText;

/**
 * The box behind a text: a rounded rectangle in one colour, with its own alpha on top of the
 * colour's alpha, and an intrinsic size that sets the size of the text field and of the text
 * sticker.
 */
public class BackgroundDrawable extends Drawable {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private int color = Color.TRANSPARENT;
    /**
     * The box's own alpha, kept apart from the colour's alpha. The two multiply in draw().
     */
    private int alpha = 255;
    private float cornerRadius;
    /**
     * -1 means no intrinsic size, as Drawable uses it.
     */
    private int width = -1;
    private int height = -1;

    public BackgroundDrawable() {
    }

    /**
     * A copy of the field's box as it is now (colour, alpha, radius), sized to the field, sharing
     * nothing with the field's own drawable. A field without a BackgroundDrawable gives a
     * transparent #212121 box with radius 4 at its background's size.
     */
    public BackgroundDrawable(EditText editText) {
        Drawable background = editText.getBackground();
        if (background instanceof BackgroundDrawable) {
            BackgroundDrawable source = (BackgroundDrawable) background;
            color = source.color;
            alpha = source.alpha;
            cornerRadius = source.cornerRadius;
        } else {
            color = Color.parseColor("#212121");
            // The default box is fully transparent until its alpha is raised.
            alpha = 0;
            cornerRadius = 4;
        }
        // The field's laid-out size wins. Before layout, the background's intrinsic size is used,
        // which can be -1. With no background, the size stays -1.
        if (editText.getWidth() > 0 && editText.getHeight() > 0) {
            setSize(editText.getWidth(), editText.getHeight());
        } else if (background != null) {
            setSize(background.getIntrinsicWidth(), background.getIntrinsicHeight());
        }
    }

    public void setSize(int width, int height) {
        this.width = width;
        this.height = height;
        invalidateSelf();
    }

    public void setSizeWidth(int width) {
        // Keeps the current height, which may still be -1.
        setSize(width, height);
    }

    public void setSizeHeight(int height) {
        setSize(width, height);
    }

    /** @param color "#RRGGBB" or "#AARRGGBB" */
    public void setColor(String color) {
        // Color.parseColor throws IllegalArgumentException for a string it cannot parse.
        this.color = Color.parseColor(color);
        invalidateSelf();
    }

    public void setCornerRadius(float cornerRadius) {
        this.cornerRadius = cornerRadius;
        invalidateSelf();
    }

    @Override
    public void draw(Canvas canvas) {
        paint.setColor(color);
        // For example, colour alpha 128 and box alpha 128 give 128 * 128 / 255 = 64. The product
        // is at most 65025, so it cannot overflow.
        paint.setAlpha(Color.alpha(color) * alpha / 255);
        // Drawn at the bounds it is given, not at its intrinsic size.
        rect.set(getBounds());
        canvas.drawRoundRect(rect, cornerRadius, cornerRadius, paint);
    }

    /** The box's own alpha 0-255, applied on top of the colour's alpha. */
    @Override
    public void setAlpha(int alpha) {
        this.alpha = alpha;
        invalidateSelf();
    }

    @Override
    public int getAlpha() {
        return alpha;
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        // Always TRANSLUCENT: rounded corners and alpha leave transparent pixels.
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public int getIntrinsicWidth() {
        return width;
    }

    @Override
    public int getIntrinsicHeight() {
        return height;
    }
}
