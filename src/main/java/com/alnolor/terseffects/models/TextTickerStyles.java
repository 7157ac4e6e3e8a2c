/*
 * Holds a text sticker's style as plain fields with getters and setters and no logic of its own.
 * Fields that are never set stay null or 0, so readers must cope with a missing background, font,
 * colour or alignment.
 */
package com.alnolor.terseffects.models;

import android.graphics.Typeface;
import android.text.Layout;

import com.alnolor.terseffects.sticker.BackgroundDrawable;

/**
 * The style of one text sticker: background box, font, colours (as "#..." strings), alpha
 * (0-255), text size, shadow, alignment and Typeface style.
 */
public class TextTickerStyles {
    /**
     * The box drawn behind the text; its intrinsic size is what sizes the text field and the
     * sticker.
     */
    private BackgroundDrawable drawable;
    /**
     * The Font keeps its name and file, while the typeface field below holds the loaded Typeface,
     * which a parcelled Font does not carry.
     */
    private Font font;
    private Typeface typeface;
    private String textColor;
    private int alphaText;
    /**
     * Set both from pixel ints and from dp floats, so it is a float; 0 when never set.
     */
    private float textSize;
    private String shadowColor;
    private int shadowDxDy;
    private int shadowRadius;
    private Layout.Alignment alignment;
    /**
     * A Typeface style value such as Typeface.BOLD or Typeface.ITALIC, kept apart from the
     * typeface it is applied to.
     */
    private int style;

    public BackgroundDrawable getDrawable() {
        return drawable;
    }

    public void setDrawable(BackgroundDrawable drawable) {
        this.drawable = drawable;
    }

    public Font getFont() {
        return font;
    }

    public void setFont(Font font) {
        this.font = font;
    }

    public Typeface getTypeface() {
        return typeface;
    }

    public void setTypeface(Typeface typeface) {
        this.typeface = typeface;
    }

    public String getTextColor() {
        return textColor;
    }

    public void setTextColor(String textColor) {
        this.textColor = textColor;
    }

    public int getAlphaText() {
        return alphaText;
    }

    public void setAlphaText(int alphaText) {
        this.alphaText = alphaText;
    }

    public float getTextSize() {
        return textSize;
    }

    public void setTextSize(float textSize) {
        this.textSize = textSize;
    }

    public String getShadowColor() {
        return shadowColor;
    }

    public void setShadowColor(String shadowColor) {
        this.shadowColor = shadowColor;
    }

    public int getShadowDxDy() {
        return shadowDxDy;
    }

    public void setShadowDxDy(int shadowDxDy) {
        this.shadowDxDy = shadowDxDy;
    }

    public int getShadowRadius() {
        return shadowRadius;
    }

    public void setShadowRadius(int shadowRadius) {
        this.shadowRadius = shadowRadius;
    }

    public Layout.Alignment getAlignment() {
        return alignment;
    }

    public void setAlignment(Layout.Alignment alignment) {
        this.alignment = alignment;
    }

    public int getStyle() {
        return style;
    }

    public void setStyle(int style) {
        this.style = style;
    }
}
