package com.alnolor.terseffects.photoview;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * An ImageView whose picture is fitted (centred) and can be pinched to zoom, up to 4 times the fit,
 * and dragged while zoomed. The picture is kept covering the view, or centred where it is smaller.
 */
public class PhotoView extends AppCompatImageView {
    /**
     * Relative to the fitted picture, so a picture fitted at 0.5 of its pixels can reach 2.0.
     */
    private static final float MAX_ZOOM = 4f;

    private Matrix matrix;
    private ScaleGestureDetector scaleDetector;
    /** Zoom relative to the fitted picture (1 = fitted). */
    private float zoom = 1f;
    private float lastX;
    private float lastY;

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        matrix = new Matrix();
        setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // Clamps the total zoom to 1-4. For example, zoom 3.5 with a pinch factor of 1.5
                // would be 5.25, so it becomes 4 and the applied factor is 4/3.5 ≈ 1.14.
                float newZoom = Math.max(1f, Math.min(MAX_ZOOM, zoom * detector.getScaleFactor()));
                float factor = newZoom / zoom;
                zoom = newZoom;
                // Scaling about the focus keeps the point between the fingers still.
                matrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                applyMatrix();
                return true;
            }
        });
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        fit();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        fit();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Drags only with one finger, outside a pinch, and only when zoomed. At fit the
                // picture already covers or centres and cannot pan.
                if (!scaleDetector.isInProgress() && event.getPointerCount() == 1 && zoom > 1f) {
                    matrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
                    applyMatrix();
                    // Stops a scrolling parent from taking over the drag while the picture pans.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                // Updated on every move, even without a drag, so a drag that starts later does not
                // jump.
                lastX = event.getX();
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // The finger that stays down goes on dragging from where it is.
                int index = event.getActionIndex() == 0 ? 1 : 0;
                lastX = event.getX(index);
                lastY = event.getY(index);
                break;
            default:
                break;
        }
        // Always consumes the event, so the whole gesture keeps coming here.
        return true;
    }

    /** Fits the picture centred in the view and resets the zoom. */
    private void fit() {
        Drawable drawable = getDrawable();
        // Called from the super constructor too, before the matrix exists.
        if (matrix == null || drawable == null || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        RectF src = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        RectF dst = new RectF(0, 0, getWidth(), getHeight());
        // CENTER keeps the aspect ratio and centres the picture on the axis with spare room.
        matrix.setRectToRect(src, dst, Matrix.ScaleToFit.CENTER);
        // The matrix was replaced, so the tracked zoom must restart at 1.
        zoom = 1f;
        setImageMatrix(matrix);
    }

    /** Keeps the picture covering the view (or centred on an axis where it is smaller) and shows it. */
    private void applyMatrix() {
        Drawable drawable = getDrawable();
        if (drawable == null) {
            return;
        }
        RectF rect = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        matrix.mapRect(rect);
        // Runs after every scale and drag, so the picture never leaves a gap at an edge.
        matrix.postTranslate(correction(rect.left, rect.right, getWidth()), correction(rect.top, rect.bottom, getHeight()));
        setImageMatrix(matrix);
    }

    /**
     * For example, with size 1000, a 600 px wide picture at 100..700 shifts by (1000 - 700 - 100)
     * / 2 = 100 to sit at 200..800. A wider one at -50..900 shifts by 100 to end at 1000.
     */
    private static float correction(float start, float end, int size) {
        if (end - start <= size) {
            return (size - end - start) / 2;
        }
        if (start > 0) {
            return -start;
        }
        return end < size ? size - end : 0;
    }
}
