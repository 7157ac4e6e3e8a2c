package com.alnolor.terseffects.sticker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.TypedValue;

import androidx.core.content.ContextCompat;

import com.alnolor.terseffects.R;

/**
 * A text sticker: its box (a drawable whose intrinsic size is the sticker's size) with the text
 * laid out inside by a StaticLayout, centred vertically. resizeText() picks the largest text size
 * from the maximum down to the minimum at which the text fits the box. The text alpha is kept
 * apart from the text colour and applies to the text only.
 */
public class TextSticker extends Sticker {
    private final Context context;
    private final TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private Drawable drawable;
    private StaticLayout staticLayout;
    private Layout.Alignment alignment = Layout.Alignment.ALIGN_CENTER;
    private String text;
    private int textColor = Color.WHITE;
    private int textAlpha = 255;
    private int shadowColor;
    private int shadowDxDy;
    private int shadowRadius;
    private float maxTextSizePixels;
    private final float minTextSizePixels;

    public TextSticker(Context context) {
        this.context = context;
        drawable = ContextCompat.getDrawable(context, R.drawable.sticker_transparent_background);
        maxTextSizePixels = spToPx(32);
        minTextSizePixels = spToPx(6);
    }

    @Override
    public void draw(Canvas canvas) {
        canvas.save();
        canvas.concat(getMatrix());
        if (drawable != null) {
            // The box can be replaced at any time, so its bounds are set on every draw.
            drawable.setBounds(0, 0, getWidth(), getHeight());
            drawable.draw(canvas);
        }
        if (staticLayout != null) {
            textPaint.setColor(textColor);
            // setColor also sets the paint's alpha, so the text alpha has to be applied after it.
            // A colour alpha of 128 and a text alpha of 128 give 64.
            textPaint.setAlpha(Color.alpha(textColor) * textAlpha / 255);
            // Applied after the box is drawn so only the text moves; the offset is negative when
            // the text at the minimum size is still taller than the box.
            canvas.translate(0, (getHeight() - staticLayout.getHeight()) / 2f);
            staticLayout.draw(canvas);
        }
        canvas.restore();
    }

    @Override
    public int getWidth() {
        return drawable != null ? drawable.getIntrinsicWidth() : 0;
    }

    @Override
    public int getHeight() {
        return drawable != null ? drawable.getIntrinsicHeight() : 0;
    }

    @Override
    public Drawable getDrawable() {
        return drawable;
    }

    /**
     * Sets the box. When the sticker already has a size, the matrix is shifted so that the box
     * keeps its centre on the view.
     */
    @Override
    public TextSticker setDrawable(Drawable drawable) {
        int oldWidth = getWidth();
        int oldHeight = getHeight();
        this.drawable = drawable;
        if (oldWidth > 0 && oldHeight > 0) {
            // Shifts in the sticker's own units: going from a 300-wide box to a 400-wide one moves
            // the box 50 left, so its centre stays put.
            getMatrix().preTranslate((oldWidth - getWidth()) / 2f, (oldHeight - getHeight()) / 2f);
        }
        return this;
    }

    /** Text alpha 0-255; the box keeps its own. */
    @Override
    public TextSticker setAlpha(int alpha) {
        textAlpha = alpha;
        return this;
    }

    public TextSticker setTypeface(Typeface typeface) {
        textPaint.setTypeface(typeface);
        return this;
    }

    /**
     * Text, typeface, alignment and maximum size take effect only at the next resizeText; colour,
     * alpha and shadow apply at the next draw.
     */
    public TextSticker setText(String text) {
        this.text = text;
        return this;
    }

    /** The text as it was set. */
    public String getText() {
        return text;
    }

    public TextSticker setTextColor(int color) {
        textColor = color;
        return this;
    }

    /** @param size the largest text size, in sp */
    public TextSticker setMaxTextSize(float size) {
        maxTextSizePixels = spToPx(size);
        return this;
    }

    public TextSticker setShadowColor(int color) {
        shadowColor = color;
        textPaint.setShadowLayer(shadowRadius, shadowDxDy, shadowDxDy, shadowColor);
        return this;
    }

    /** @param dxDy shadow offset in px, the same on both axes */
    public TextSticker setShadowDxDy(int dxDy) {
        shadowDxDy = dxDy;
        textPaint.setShadowLayer(shadowRadius, shadowDxDy, shadowDxDy, shadowColor);
        return this;
    }

    /** @param radius shadow blur in px; 0 means no shadow */
    public TextSticker setShadowRadius(int radius) {
        shadowRadius = radius;
        textPaint.setShadowLayer(shadowRadius, shadowDxDy, shadowDxDy, shadowColor);
        return this;
    }

    public TextSticker setTextAlign(Layout.Alignment alignment) {
        this.alignment = alignment;
        return this;
    }

    /**
     * Lays the text out at the box width, stepping the size down from the maximum until its height
     * fits the box or the minimum is reached.
     */
    public TextSticker resizeText() {
        int width = getWidth();
        // With no text or a box of no width, nothing is laid out and only the box is drawn.
        if (text == null || width <= 0) {
            staticLayout = null;
            return this;
        }
        float size = maxTextSizePixels;
        StaticLayout layout = buildLayout(size, width);
        // Steps of 1 px; when even the minimum does not fit, the layout at the minimum is kept and
        // overflows the box.
        while (layout.getHeight() > getHeight() && size > minTextSizePixels) {
            size = Math.max(minTextSizePixels, size - 1);
            layout = buildLayout(size, width);
        }
        staticLayout = layout;
        return this;
    }

    @SuppressWarnings("deprecation")
    private StaticLayout buildLayout(float textSize, int width) {
        textPaint.setTextSize(textSize);
        // Line spacing multiplier 1 and extra 0; the last argument adds font padding above and
        // below.
        return new StaticLayout(text, textPaint, width, alignment, 1f, 0f, true);
    }

    private float spToPx(float sp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, context.getResources().getDisplayMetrics());
    }
}
