/*
 * Clips this image view's drawing to a rounded rectangle that matches its current size. The clip
 * path is rebuilt on every draw, so a size change is picked up with no extra bookkeeping.
 */
package com.alnolor.terseffects.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * An ImageView whose content is clipped to rounded corners (a fixed 8 dp radius).
 */
public class RoundCornerImageview extends AppCompatImageView {
    private static final float RADIUS_DP = 8f;

    private final Path clipPath = new Path();
    private final RectF rect = new RectF();
    private final float radius;

    public RoundCornerImageview(Context context) {
        this(context, null);
    }

    public RoundCornerImageview(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Converts the dp radius to pixels with the screen density; for example, 8 dp at density
        // 2.0 gives a 16 px corner radius.
        radius = RADIUS_DP * context.getResources().getDisplayMetrics().density;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        rect.set(0, 0, getWidth(), getHeight());
        clipPath.reset();
        clipPath.addRoundRect(rect, radius, radius, Path.Direction.CW);
        // The save and restore pair limits the clip to the superclass drawing, so anything drawn
        // on this canvas afterwards is not clipped.
        canvas.save();
        canvas.clipPath(clipPath);
        super.onDraw(canvas);
        canvas.restore();
    }
}
