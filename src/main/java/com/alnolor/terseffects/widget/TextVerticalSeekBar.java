package com.alnolor.terseffects.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatSeekBar;

/**
 * A vertical SeekBar (0 at the bottom) that shows a text label on its thumb, the text size slider
 * of the text tool. It is a SeekBar turned by 90 degrees: measured and sized with width and height
 * swapped, drawn rotated, and driven by the touch's y; every change reaches the
 * OnSeekBarChangeListener through setProgress.
 */
public class TextVerticalSeekBar extends AppCompatSeekBar {
    private final Paint paintText = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String text = "";

    public TextVerticalSeekBar(Context context) {
        this(context, null);
    }

    public TextVerticalSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paintText.setColor(Color.WHITE);
        paintText.setTextAlign(Paint.Align.CENTER);
        paintText.setTextSize(11 * context.getResources().getDisplayMetrics().scaledDensity);
    }

    /** Sets the label drawn on the thumb. */
    public void setText(String text) {
        this.text = text;
        invalidate();
    }

    @Override
    protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Measured as a horizontal bar with the specs swapped, then the result is swapped back.
        super.onMeasure(heightMeasureSpec, widthMeasureSpec);
        setMeasuredDimension(getMeasuredHeight(), getMeasuredWidth());
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // The base SeekBar is given the rotated size, so its track runs along the view's height.
        super.onSizeChanged(h, w, oldh, oldw);
    }

    @Override
    public synchronized void setProgress(int progress) {
        super.setProgress(progress);
        // Places the thumb along the height (the SeekBar itself would use the width).
        onSizeChanged(getWidth(), getHeight(), 0, 0);
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        canvas.save();
        canvas.rotate(-90);
        // After turning -90 degrees, shifting by -height brings the horizontal drawing back inside
        // the view.
        canvas.translate(-getHeight(), 0);
        super.onDraw(canvas);
        canvas.restore();
        if (getThumb() != null) {
            // In the rotated frame x runs from the bottom up: the thumb centre is at height - x.
            float y = getHeight() - (getPaddingLeft() - getThumbOffset() + getThumb().getBounds().centerX());
            // Ascent is negative, so subtracting half of descent plus ascent centres the text
            // vertically on the thumb.
            canvas.drawText(text, getWidth() / 2f, y - (paintText.descent() + paintText.ascent()) / 2, paintText);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                // The top is max and the bottom is 0. With max 100 and height 400, a touch at y
                // 100 gives 100 - 25 = 75.
                int progress = getMax() - (int) (getMax() * event.getY() / getHeight());
                // Clamped because a drag can go above or below the view.
                setProgress(Math.max(0, Math.min(getMax(), progress)));
                // Keeps a scrolling parent from taking over the vertical drag.
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            default:
                break;
        }
        // While enabled, every event is consumed, including the ones ignored above.
        return true;
    }
}
