package com.alnolor.terseffects.sticker;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;

/**
 * Something drawn on the StickerView: a box of getWidth() x getHeight() placed on the view by its
 * Matrix. The key names editable stickers (text stickers get one; null means not editable).
 */
public abstract class Sticker {

    /** Placement for StickerView.addSticker: the callers place every sticker at the centre (1). */
    public static final class Position {
        public static final int CENTER = 1;

        private Position() {
        }
    }

    /**
     * Final: setMatrix copies values into this matrix. getMatrix returns this live matrix, so
     * changing it moves the sticker.
     */
    private final Matrix matrix = new Matrix();
    private boolean flippedHorizontally;
    private String key;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public Matrix getMatrix() {
        return matrix;
    }

    public Sticker setMatrix(Matrix matrix) {
        this.matrix.set(matrix);
        return this;
    }

    public boolean isFlippedHorizontally() {
        return flippedHorizontally;
    }

    public Sticker setFlippedHorizontally(boolean flippedHorizontally) {
        // Only changes the corner order in getBoundPoints; the matrix is left as it is.
        this.flippedHorizontally = flippedHorizontally;
        return this;
    }

    public abstract void draw(Canvas canvas);

    public abstract int getWidth();

    public abstract int getHeight();

    public abstract Drawable getDrawable();

    public abstract Sticker setDrawable(Drawable drawable);

    /** Alpha 0-255 of what the sticker draws. */
    public abstract Sticker setAlpha(int alpha);

    /**
     * Corners of the box in sticker space, as x,y pairs in the order left-top, right-top,
     * left-bottom, right-bottom as seen on screen: a flipped sticker swaps its sides, so the
     * handles keep their places.
     */
    public float[] getBoundPoints() {
        // For a 200 px wide sticker, left and right are 0 and 200, or 200 and 0 when flipped.
        float left = flippedHorizontally ? getWidth() : 0;
        float right = flippedHorizontally ? 0 : getWidth();
        float bottom = getHeight();
        return new float[]{left, 0, right, 0, left, bottom, right, bottom};
    }

    /** getBoundPoints() mapped onto the view through the matrix. */
    public float[] getMappedBoundPoints() {
        float[] points = getBoundPoints();
        matrix.mapPoints(points);
        return points;
    }

    /** The box centre on the view. */
    public PointF getMappedCenterPoint() {
        // For a 200 x 100 box this is (100, 50) before mapping.
        float[] point = {getWidth() / 2f, getHeight() / 2f};
        matrix.mapPoints(point);
        return new PointF(point[0], point[1]);
    }

    /** True when the view point (x, y) falls inside the (moved, scaled, rotated) box. */
    public boolean contains(float x, float y) {
        Matrix inverse = new Matrix();
        // A matrix that cannot be inverted, such as one scaled to 0, contains no point.
        if (!matrix.invert(inverse)) {
            return false;
        }
        float[] point = {x, y};
        inverse.mapPoints(point);
        // Edges count as inside.
        return point[0] >= 0 && point[0] <= getWidth() && point[1] >= 0 && point[1] <= getHeight();
    }
}
