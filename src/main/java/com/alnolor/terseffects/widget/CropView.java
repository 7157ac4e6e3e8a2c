package com.alnolor.terseffects.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * The crop screen's photo with a crop frame over it. The photo is fitted into the view; the frame
 * starts on the whole photo and stays inside it. Dragging inside the frame moves it; dragging a
 * corner resizes it against the opposite corner. With a ratio set the frame keeps that aspect;
 * with ratio 0 (free) width and height change apart.
 */
public class CropView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * A field initialiser runs before the constructor body, so density is ready for the padding
     * below.
     */
    private final float density = getResources().getDisplayMetrics().density;
    private Bitmap bitmap;
    /** Where the photo is drawn, in view coordinates. */
    private final RectF imageRect = new RectF();
    private final RectF frame = new RectF();
    /** Width / height of the frame, or 0 when free. */
    private float ratio;
    /** -1: no drag, 0..3: corner (left-top, right-top, right-bottom, left-bottom), 4: move. */
    private int drag = -1;
    private float lastX;
    private float lastY;

    public CropView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 16 dp of padding leaves room for the corner handles when the frame sits on the photo's
        // edge.
        int padding = (int) (16 * density);
        setPadding(padding, padding, padding, padding);
    }

    public void setImageBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        layoutImage();
    }

    /**
     * Fixes the frame to width / height {@code ratio} (the largest such frame, centred on the
     * photo), or frees it when {@code ratio} is 0.
     */
    public void setRatio(float ratio) {
        this.ratio = ratio;
        // Choosing free (0) keeps the current frame; only a fixed ratio resets it.
        if (ratio > 0) {
            resetFrame();
        }
    }

    /**
     * The region of the photo under the frame, in bitmap pixels.
     */
    public Rect getCropRect() {
        // Call only after a photo is laid out, since an empty imageRect divides by zero. One scale
        // serves both axes because fitting keeps the aspect: a 2000 px wide photo drawn 500 px
        // wide gives 4.
        float scale = bitmap.getWidth() / imageRect.width();
        int left = Math.round((frame.left - imageRect.left) * scale);
        int top = Math.round((frame.top - imageRect.top) * scale);
        // Right and bottom are clamped because rounding can go one pixel past the bitmap's edge.
        return new Rect(left, top, Math.min(bitmap.getWidth(), left + Math.round(frame.width() * scale)),
                Math.min(bitmap.getHeight(), top + Math.round(frame.height() * scale)));
    }

    /**
     * The region under the frame as a new bitmap, or null before the photo is there.
     */
    public Bitmap getCroppedBitmap() {
        if (bitmap == null || imageRect.isEmpty()) {
            return null;
        }
        Rect rect = getCropRect();
        // createBitmap needs a region inside the bitmap with a positive size. Keeping the frame
        // inside the photo and clamping it in getCropRect provides that.
        return Bitmap.createBitmap(bitmap, rect.left, rect.top, rect.width(), rect.height());
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // The view size is only known here, so the photo is fitted again and the frame reset.
        layoutImage();
    }

    /** Fits the photo into the view inside the padding, then puts the frame back on it. */
    private void layoutImage() {
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        float height = getHeight() - getPaddingTop() - getPaddingBottom();
        // Before layout or without a photo the rect is empty; onDraw and getCroppedBitmap test for
        // that.
        if (bitmap == null || width <= 0 || height <= 0) {
            imageRect.setEmpty();
        } else {
            // The scale fits the whole photo: a 1000x500 photo in a 400x400 area gives 0.4. It is
            // drawn 400x200, with 100 px above and below.
            float scale = Math.min(width / bitmap.getWidth(), height / bitmap.getHeight());
            float left = getPaddingLeft() + (width - bitmap.getWidth() * scale) / 2;
            float top = getPaddingTop() + (height - bitmap.getHeight() * scale) / 2;
            imageRect.set(left, top, left + bitmap.getWidth() * scale, top + bitmap.getHeight() * scale);
        }
        // Every relayout resets the frame, so a crop in progress is lost on a size change.
        resetFrame();
    }

    private void resetFrame() {
        frame.set(imageRect);
        if (ratio > 0 && !imageRect.isEmpty()) {
            // This is the widest frame of that ratio that fits: a 400x200 rect with ratio 1 gives
            // 200x200.
            float width = Math.min(imageRect.width(), imageRect.height() * ratio);
            float height = width / ratio;
            frame.set(imageRect.centerX() - width / 2, imageRect.centerY() - height / 2,
                    imageRect.centerX() + width / 2, imageRect.centerY() + height / 2);
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (bitmap == null || imageRect.isEmpty()) {
            return;
        }
        canvas.drawBitmap(bitmap, null, imageRect, null);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(0x99000000);
        // Four strips dim the photo outside the frame: the full width above and below, then the
        // left and right sides between them.
        canvas.drawRect(imageRect.left, imageRect.top, imageRect.right, frame.top, paint);
        canvas.drawRect(imageRect.left, frame.bottom, imageRect.right, imageRect.bottom, paint);
        canvas.drawRect(imageRect.left, frame.top, frame.left, frame.bottom, paint);
        canvas.drawRect(frame.right, frame.top, imageRect.right, frame.bottom, paint);
        paint.setColor(0xFFFFFFFF);
        float handle = 6 * density;
        for (int i = 0; i < 4; i++) {
            canvas.drawCircle(cornerX(i), cornerY(i), handle, paint);
        }
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(2 * density);
        canvas.drawRect(frame, paint);
    }

    private float cornerX(int corner) {
        return corner == 0 || corner == 3 ? frame.left : frame.right;
    }

    private float cornerY(int corner) {
        return corner < 2 ? frame.top : frame.bottom;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                drag = -1;
                float reach = 24 * density;
                // There is no break, so when handles overlap on a small frame the last matching
                // corner wins.
                for (int i = 0; i < 4; i++) {
                    if (Math.abs(x - cornerX(i)) < reach && Math.abs(y - cornerY(i)) < reach) {
                        drag = i;
                    }
                }
                if (drag < 0 && frame.contains(x, y)) {
                    drag = 4;
                }
                lastX = x;
                lastY = y;
                // Returning false for a touch outside the frame and handles lets the gesture go to
                // other views, and the rest of it does not come here.
                return drag >= 0;
            case MotionEvent.ACTION_MOVE:
                if (drag == 4) {
                    // dx and dy are clamped so the moved frame stays inside the photo. A frame 10
                    // px from the left edge can move at most 10 px left.
                    float dx = Math.max(imageRect.left - frame.left, Math.min(imageRect.right - frame.right, x - lastX));
                    float dy = Math.max(imageRect.top - frame.top, Math.min(imageRect.bottom - frame.bottom, y - lastY));
                    frame.offset(dx, dy);
                } else if (drag >= 0) {
                    resize(x, y);
                }
                lastX = x;
                lastY = y;
                invalidate();
                return true;
            default:
                // Up, cancel and any other action end the drag.
                drag = -1;
                return true;
        }
    }

    /** Moves the dragged corner towards (x, y), the opposite corner staying where it is. */
    private void resize(float x, float y) {
        // Corners 1 and 2 are on the right and 2 and 3 on the bottom; drag is 0..3 here because 4
        // is handled by the caller.
        boolean right = drag == 1 || drag == 2;
        boolean bottom = drag >= 2;
        float anchorX = right ? frame.left : frame.right;
        float anchorY = bottom ? frame.top : frame.bottom;
        // The 48 dp minimum gives way near the photo's edge, where the space left bounds the side
        // first, so a side can end up shorter than min.
        float min = 48 * density;
        float width = Math.min(right ? imageRect.right - anchorX : anchorX - imageRect.left,
                Math.max(min, right ? x - anchorX : anchorX - x));
        float height = Math.min(bottom ? imageRect.bottom - anchorY : anchorY - imageRect.top,
                Math.max(min, bottom ? y - anchorY : anchorY - y));
        if (ratio > 0) {
            // With a ratio, only the longer side shrinks, so the frame stays in bounds: 300x200
            // with ratio 1 becomes 200x200.
            if (width / height > ratio) {
                width = height * ratio;
            } else {
                height = width / ratio;
            }
        }
        // The frame is rebuilt from the anchor, so the opposite corner never moves.
        frame.set(right ? anchorX : anchorX - width, bottom ? anchorY : anchorY - height,
                right ? anchorX + width : anchorX, bottom ? anchorY + height : anchorY);
    }
}
