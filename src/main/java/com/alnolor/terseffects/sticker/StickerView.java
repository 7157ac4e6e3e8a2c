package com.alnolor.terseffects.sticker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;

import com.alnolor.terseffects.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The layer over the photo that holds the stickers. It draws them in order and, on the current
 * one, a border and its handles (delete and zoom for text; delete, zoom and flip for images).
 * A touch selects and drags a sticker (its centre kept inside the view when constrained), two
 * fingers zoom and rotate it, a handle runs its event, and a touch outside every sticker holds
 * the compare mode while the finger is down. While saving it can also draw a photo under the
 * stickers (setImageBitmap) and render both into a bitmap (createBitmap).
 */
public class StickerView extends FrameLayout {

    /** Callbacks about the stickers; every method gets the sticker concerned. */
    public interface OnStickerOperationListener {
        void onStickerAdded(@NonNull Sticker sticker);

        void onStickerClicked(@NonNull Sticker sticker);

        void onStickerDeleted(@NonNull Sticker sticker);

        void onStickerDragFinished(@NonNull Sticker sticker);

        void onStickerTouchedDown(@NonNull Sticker sticker);

        void onStickerZoomFinished(@NonNull Sticker sticker);

        void onStickerFlipped(@NonNull Sticker sticker);

        void onStickerDoubleTapped(@NonNull Sticker sticker);
    }

    /** Told true when a touch starts outside every sticker, false when it ends. */
    public interface OnCompareListener {
        void onPhotoCompare(boolean actionDown);
    }

    public static final int FLIP_HORIZONTALLY = 1;

    private static final int MODE_NONE = 0;
    private static final int MODE_DRAG = 1;
    private static final int MODE_ZOOM_WITH_TWO_FINGER = 2;
    private static final int MODE_ICON = 3;
    private static final int MODE_COMPARE = 4;
    /**
     * Milliseconds allowed between the ups of two taps on the same sticker for them to count as a
     * double tap.
     */
    private static final long DOUBLE_TAP_TIMEOUT = 200;

    private final List<Sticker> stickers = new ArrayList<>();
    /**
     * Empty until setToolText or setToolSticker is called, so until then a current sticker has a
     * border but no handles.
     */
    private List<BitmapStickerIcon> icons = new ArrayList<>();
    private List<BitmapStickerIcon> textIcons;
    private List<BitmapStickerIcon> stickerIcons;
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint iconPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint bitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final Matrix downMatrix = new Matrix();
    private final Matrix moveMatrix = new Matrix();
    private final int touchSlop;
    private final float density;

    private Sticker handlingSticker;
    private BitmapStickerIcon currentIcon;
    private int currentMode = MODE_NONE;
    /**
     * Pivot for zooming and rotating: the sticker's centre for the zoom handle, the point between
     * the two fingers for a pinch.
     */
    private PointF midPoint = new PointF();
    private float downX;
    private float downY;
    private float oldDistance;
    private float oldRotation;
    private long lastClickTime;
    private Sticker lastClickSticker;

    private boolean locked;
    private boolean constrained;
    private boolean enabledHandles = true;
    private boolean visibleSticker = true;
    private Bitmap imageBitmap;
    private OnStickerOperationListener onStickerOperationListener;
    private OnCompareListener onCompareListener;

    public StickerView(Context context) {
        this(context, null);
    }

    public StickerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StickerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // A touch whose up lies less than this from its down on both axes counts as a tap, not a
        // drag.
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        density = context.getResources().getDisplayMetrics().density;
        borderPaint.setColor(Color.WHITE);
        borderPaint.setStrokeWidth(2 * density);
        borderPaint.setShadowLayer(density, 0, 0, Color.BLACK);
        iconPaint.setColor(Color.WHITE);
    }

    // ---------------------------------------------------------------- handles

    /** Shows the text handles on the current sticker: delete and zoom. */
    public void setToolText(Context context) {
        if (textIcons == null) {
            // Built once and reused, so switching between text and image tools keeps the same
            // handle objects.
            textIcons = Arrays.asList(
                    newIcon(context, R.drawable.sticker_ic_close, BitmapStickerIcon.LEFT_TOP, new DeleteIconEvent()),
                    newIcon(context, R.drawable.sticker_ic_scale, BitmapStickerIcon.RIGHT_BOTTOM, new ZoomIconEvent()));
        }
        icons = textIcons;
        invalidate();
    }

    /** Shows the image handles on the current sticker: delete, zoom and flip. */
    public void setToolSticker(Context context) {
        if (stickerIcons == null) {
            stickerIcons = Arrays.asList(
                    newIcon(context, R.drawable.sticker_ic_close, BitmapStickerIcon.LEFT_TOP, new DeleteIconEvent()),
                    newIcon(context, R.drawable.sticker_ic_scale, BitmapStickerIcon.RIGHT_BOTTOM, new ZoomIconEvent()),
                    newIcon(context, R.drawable.sticker_ic_flip, BitmapStickerIcon.RIGHT_TOP, new FlipIconEvent()));
        }
        icons = stickerIcons;
        invalidate();
    }

    private BitmapStickerIcon newIcon(Context context, int drawableId, int position, StickerIconEvent event) {
        return new BitmapStickerIcon(ContextCompat.getDrawable(context, drawableId), position, 14 * density, event);
    }

    /** Turns the border and the handles of the current sticker on or off. */
    public void enableAll(boolean enabled) {
        enabledHandles = enabled;
    }

    private boolean showsHandles() {
        // Handles are drawn and hit-tested only under all four conditions.
        return handlingSticker != null && !locked && enabledHandles && visibleSticker;
    }

    /** Puts each handle on its corner of the current sticker. */
    private void placeIcons() {
        // Needs a current sticker. Each handle's position is a corner index into the eight mapped
        // floats, so corner 3 reads points[6] and points[7].
        float[] points = handlingSticker.getMappedBoundPoints();
        for (BitmapStickerIcon icon : icons) {
            int corner = icon.getPosition();
            icon.setCenter(points[corner * 2], points[corner * 2 + 1]);
        }
    }

    private BitmapStickerIcon findCurrentIconTouched(float x, float y) {
        if (!showsHandles()) {
            return null;
        }
        // The sticker may have moved since the last draw, so the handles are placed again before
        // testing the touch.
        placeIcons();
        for (BitmapStickerIcon icon : icons) {
            if (icon.isTouched(x, y)) {
                return icon;
            }
        }
        return null;
    }

    // ---------------------------------------------------------------- drawing

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Child views are drawn first, so the photo and the stickers cover them.
        super.dispatchDraw(canvas);
        drawImage(canvas, getWidth(), getHeight());
        if (visibleSticker) {
            drawStickers(canvas, true);
        }
    }

    private void drawImage(Canvas canvas, float width, float height) {
        if (imageBitmap != null) {
            canvas.drawBitmap(imageBitmap, null, new RectF(0, 0, width, height), bitmapPaint);
        }
    }

    private void drawStickers(Canvas canvas, boolean withHandles) {
        for (Sticker sticker : stickers) {
            sticker.draw(canvas);
        }
        // createBitmap passes false, so the border and handles never reach the saved image.
        if (withHandles && showsHandles()) {
            float[] p = handlingSticker.getMappedBoundPoints();
            // Corners: 0 left-top, 1 right-top, 2 left-bottom, 3 right-bottom.
            canvas.drawLine(p[0], p[1], p[2], p[3], borderPaint);
            canvas.drawLine(p[0], p[1], p[4], p[5], borderPaint);
            canvas.drawLine(p[2], p[3], p[6], p[7], borderPaint);
            canvas.drawLine(p[4], p[5], p[6], p[7], borderPaint);
            placeIcons();
            for (BitmapStickerIcon icon : icons) {
                icon.draw(canvas, iconPaint);
            }
        }
    }

    /**
     * Renders the background image (if set) and every sticker, without border or handles and
     * whether the stickers are shown or not, into a new bitmap at the image's pixel size (the
     * view's size when there is no image).
     */
    public Bitmap createBitmap() {
        int width = imageBitmap != null ? imageBitmap.getWidth() : getWidth();
        int height = imageBitmap != null ? imageBitmap.getHeight() : getHeight();
        // Before layout the view size is 0; falling back to the output size keeps the scale at 1
        // instead of dividing by zero.
        float viewWidth = getWidth() > 0 ? getWidth() : width;
        float viewHeight = getHeight() > 0 ? getHeight() : height;
        // Bitmap.createBitmap throws when width or height is 0, as for a view not laid out yet and
        // no image.
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // Stickers live in view coordinates. With a 2000x1500 image in a 1000x750 view the canvas
        // scales by 2, so each sticker lands on the same part of the photo.
        canvas.scale(width / viewWidth, height / viewHeight);
        drawImage(canvas, viewWidth, viewHeight);
        drawStickers(canvas, false);
        return bitmap;
    }

    /** A photo drawn under the stickers, stretched to the view (used while saving). */
    public void setImageBitmap(Bitmap bitmap) {
        imageBitmap = bitmap;
        invalidate();
    }

    public void removeImageCurrent() {
        imageBitmap = null;
        invalidate();
    }

    /**
     * Hides (false) or shows (true) the stickers and their handles. Hidden stickers ignore
     * touches; the list and the current sticker are kept.
     */
    public void setVisibleSticker(boolean visible) {
        visibleSticker = visible;
        invalidate();
    }

    // ---------------------------------------------------------------- touch

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (locked) {
            // The touch goes to FrameLayout and the mode is left as it was.
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                onTouchDown(event);
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                int index = event.getActionIndex();
                // A second finger starts a pinch only during a drag and only when it lands on the
                // current sticker.
                if (currentMode == MODE_DRAG && handlingSticker != null
                        && handlingSticker.contains(event.getX(index), event.getY(index))) {
                    oldDistance = calculateDistance(event);
                    oldRotation = calculateRotation(event);
                    midPoint = calculateMidPoint(event);
                    // The pinch starts from the matrix after any dragging so far, not from the
                    // matrix at the first finger's down.
                    downMatrix.set(handlingSticker.getMatrix());
                    currentMode = MODE_ZOOM_WITH_TWO_FINGER;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                handleCurrentMode(event);
                invalidate();
                break;
            case MotionEvent.ACTION_POINTER_UP:
                if (currentMode == MODE_ZOOM_WITH_TWO_FINGER && handlingSticker != null
                        && onStickerOperationListener != null) {
                    onStickerOperationListener.onStickerZoomFinished(handlingSticker);
                }
                // Compare mode outlives a lifted extra finger so that the final ACTION_UP can
                // still end it. Any other mode stops, so the remaining finger no longer moves the
                // sticker.
                if (currentMode != MODE_COMPARE) {
                    currentMode = MODE_NONE;
                }
                break;
            case MotionEvent.ACTION_UP:
                onTouchUp(event);
                break;
            case MotionEvent.ACTION_CANCEL:
                // endCompare reads currentMode, so it has to run before the mode is reset.
                endCompare();
                currentMode = MODE_NONE;
                break;
            default:
                break;
        }
        // Claiming every event keeps the moves and the up of this touch coming to this view.
        return true;
    }

    /**
     * A handle of the current sticker takes the touch first, then the topmost sticker under the
     * finger, which becomes current. A touch on no sticker drops the current one and starts the
     * compare mode.
     */
    private void onTouchDown(MotionEvent event) {
        downX = event.getX();
        downY = event.getY();
        currentMode = MODE_DRAG;
        if (handlingSticker != null) {
            // Taken from the sticker current before this touch; only the zoom handle uses them,
            // and then the current sticker does not change.
            midPoint = handlingSticker.getMappedCenterPoint();
            oldDistance = calculateDistance(midPoint.x, midPoint.y, downX, downY);
            oldRotation = calculateRotation(midPoint.x, midPoint.y, downX, downY);
        }
        currentIcon = findCurrentIconTouched(downX, downY);
        if (currentIcon != null) {
            currentMode = MODE_ICON;
            currentIcon.onActionDown(this, event);
        } else if (visibleSticker) {
            // A hidden layer keeps its current sticker but the touch still goes to compare mode
            // below.
            handlingSticker = findHandlingSticker(downX, downY);
        }
        // A touched handle implies a current sticker, because handles are found only when
        // showsHandles is true.
        if (currentIcon == null && (handlingSticker == null || !visibleSticker)) {
            currentMode = MODE_COMPARE;
            if (onCompareListener != null) {
                onCompareListener.onPhotoCompare(true);
            }
        } else {
            // Recorded after the handle's onActionDown, so a handle that changes the matrix there
            // starts the move from that matrix.
            downMatrix.set(handlingSticker.getMatrix());
            if (onStickerOperationListener != null) {
                onStickerOperationListener.onStickerTouchedDown(handlingSticker);
            }
        }
        invalidate();
    }

    private void handleCurrentMode(MotionEvent event) {
        // Covers compare mode and a sticker removed by a handle during the touch.
        if (handlingSticker == null) {
            return;
        }
        switch (currentMode) {
            case MODE_DRAG:
                moveMatrix.set(downMatrix);
                // The total offset from the down point is applied to the down matrix, so small
                // errors from each move do not add up.
                moveMatrix.postTranslate(event.getX() - downX, event.getY() - downY);
                handlingSticker.setMatrix(moveMatrix);
                if (constrained) {
                    constrainSticker(handlingSticker);
                }
                break;
            case MODE_ZOOM_WITH_TWO_FINGER:
                // oldDistance is 0 when both fingers went down on the same point; the check avoids
                // dividing by it.
                if (event.getPointerCount() > 1 && oldDistance > 0) {
                    // Fingers 100 px apart at the start and 150 px now give a scale of 1.5.
                    float scale = calculateDistance(event) / oldDistance;
                    moveMatrix.set(downMatrix);
                    moveMatrix.postScale(scale, scale, midPoint.x, midPoint.y);
                    moveMatrix.postRotate(calculateRotation(event) - oldRotation, midPoint.x, midPoint.y);
                    handlingSticker.setMatrix(moveMatrix);
                }
                break;
            case MODE_ICON:
                currentIcon.onActionMove(this, event);
                break;
            default:
                break;
        }
    }

    private void onTouchUp(MotionEvent event) {
        // onActionUp is skipped when no sticker is current any more.
        if (currentMode == MODE_ICON && handlingSticker != null) {
            currentIcon.onActionUp(this, event);
        } else if (currentMode == MODE_DRAG && handlingSticker != null) {
            boolean tap = Math.abs(event.getX() - downX) < touchSlop && Math.abs(event.getY() - downY) < touchSlop;
            if (tap) {
                // Measured from the previous tap's up: two taps 150 ms apart on the same sticker
                // make a double tap, 250 ms apart do not.
                boolean doubleTap = lastClickSticker == handlingSticker
                        && event.getEventTime() - lastClickTime < DOUBLE_TAP_TIMEOUT;
                // A double tap ends the sequence, so a third tap starts a new one.
                lastClickSticker = doubleTap ? null : handlingSticker;
                lastClickTime = event.getEventTime();
                if (onStickerOperationListener != null) {
                    onStickerOperationListener.onStickerClicked(handlingSticker);
                    if (doubleTap) {
                        onStickerOperationListener.onStickerDoubleTapped(handlingSticker);
                    }
                }
            } else if (onStickerOperationListener != null) {
                onStickerOperationListener.onStickerDragFinished(handlingSticker);
            }
        }
        // Runs before the mode is reset because endCompare tests for MODE_COMPARE.
        endCompare();
        currentMode = MODE_NONE;
        invalidate();
    }

    private void endCompare() {
        if (currentMode == MODE_COMPARE && onCompareListener != null) {
            onCompareListener.onPhotoCompare(false);
        }
    }

    private Sticker findHandlingSticker(float x, float y) {
        // Searched from the end, because later stickers are drawn on top and should win the touch.
        for (int i = stickers.size() - 1; i >= 0; i--) {
            if (stickers.get(i).contains(x, y)) {
                return stickers.get(i);
            }
        }
        return null;
    }

    /** Moves the sticker back so that its centre lies inside the view. */
    private void constrainSticker(Sticker sticker) {
        PointF center = sticker.getMappedCenterPoint();
        // Clamps the centre to the view: a centre at x = -30 moves 30 right; in a 1080-wide view a
        // centre at 1100 moves 20 left.
        float moveX = Math.min(Math.max(center.x, 0), getWidth()) - center.x;
        float moveY = Math.min(Math.max(center.y, 0), getHeight()) - center.y;
        sticker.getMatrix().postTranslate(moveX, moveY);
    }

    /**
     * Zooms and rotates the current sticker around its centre by how the distance and the angle
     * from that centre to the finger changed since the touch went down (the zoom handle's move).
     */
    public void zoomAndRotateCurrentSticker(MotionEvent event) {
        // oldDistance is 0 before any touch went down, or when the touch went down exactly on the
        // centre.
        if (handlingSticker == null || oldDistance <= 0) {
            return;
        }
        float scale = calculateDistance(midPoint.x, midPoint.y, event.getX(), event.getY()) / oldDistance;
        float rotation = calculateRotation(midPoint.x, midPoint.y, event.getX(), event.getY());
        moveMatrix.set(downMatrix);
        moveMatrix.postScale(scale, scale, midPoint.x, midPoint.y);
        moveMatrix.postRotate(rotation - oldRotation, midPoint.x, midPoint.y);
        handlingSticker.setMatrix(moveMatrix);
    }

    private float calculateDistance(MotionEvent event) {
        return calculateDistance(event.getX(0), event.getY(0), event.getX(1), event.getY(1));
    }

    private float calculateDistance(float x1, float y1, float x2, float y2) {
        return (float) Math.hypot(x2 - x1, y2 - y1);
    }

    private float calculateRotation(MotionEvent event) {
        return calculateRotation(event.getX(0), event.getY(0), event.getX(1), event.getY(1));
    }

    /** Angle in degrees of the line from (x1, y1) to (x2, y2). */
    private float calculateRotation(float x1, float y1, float x2, float y2) {
        // With y pointing down in view coordinates, growing angles turn clockwise, the same way
        // Matrix.postRotate turns for positive degrees.
        return (float) Math.toDegrees(Math.atan2(y2 - y1, x2 - x1));
    }

    private PointF calculateMidPoint(MotionEvent event) {
        return new PointF((event.getX(0) + event.getX(1)) / 2, (event.getY(0) + event.getY(1)) / 2);
    }

    // ---------------------------------------------------------------- sticker list

    /** Adds the sticker at the centre (see addSticker(Sticker, int)). */
    public StickerView addSticker(Sticker sticker) {
        return addSticker(sticker, Sticker.Position.CENTER);
    }

    /**
     * Places the sticker at the centre (Sticker.Position.CENTER), shrinks it to fit the view if
     * it is larger, adds it on top and makes it current. Waits for the layout if there is none yet.
     */
    public StickerView addSticker(Sticker sticker, int position) {
        // Before layout the view size is 0 and the fit scale below would be 0, so the add waits
        // until after the layout pass.
        if (ViewCompat.isLaidOut(this)) {
            addStickerImmediately(sticker);
        } else {
            post(() -> addStickerImmediately(sticker));
        }
        return this;
    }

    private void addStickerImmediately(Sticker sticker) {
        float width = sticker.getWidth();
        float height = sticker.getHeight();
        float offsetX = getWidth() - width;
        float offsetY = getHeight() - height;
        // A 200x100 sticker in a 1000x800 view is placed at (400, 350), which centres it.
        float x = offsetX / 2;
        float y = offsetY / 2;
        // Only shrinks: a 2000x1000 sticker in a 1000x1000 view gets 0.5, a smaller one keeps 1.
        float scale = Math.min(1f, Math.min(getWidth() / width, getHeight() / height));
        Matrix matrix = sticker.getMatrix();
        matrix.reset();
        matrix.postTranslate(x, y);
        // Scaling around the sticker's centre after the translation keeps that centre on the
        // view's centre.
        matrix.postScale(scale, scale, x + width / 2, y + height / 2);

        stickers.add(sticker);
        handlingSticker = sticker;
        if (onStickerOperationListener != null) {
            onStickerOperationListener.onStickerAdded(sticker);
        }
        invalidate();
    }

    /**
     * Puts the sticker in the place of the current one: same matrix (centred on the same point),
     * flip and list index; it becomes current. The current sticker itself may be passed, after it
     * was changed. Returns false when there is no current sticker.
     */
    public boolean replace(Sticker sticker) {
        if (handlingSticker == null) {
            return false;
        }
        if (sticker != handlingSticker) {
            sticker.setMatrix(handlingSticker.getMatrix());
            // In the sticker's own units the new sticker moves by half the size difference:
            // replacing a 200-wide sticker with a 100-wide one shifts it 50 right, so both centres
            // match.
            sticker.getMatrix().preTranslate((handlingSticker.getWidth() - sticker.getWidth()) / 2f,
                    (handlingSticker.getHeight() - sticker.getHeight()) / 2f);
            // The copied matrix already holds any mirror, so only the flag needs copying.
            sticker.setFlippedHorizontally(handlingSticker.isFlippedHorizontally());
            // handlingSticker is set only from the list or together with an add and is cleared on
            // remove, so indexOf finds it.
            stickers.set(stickers.indexOf(handlingSticker), sticker);
            handlingSticker = sticker;
        }
        invalidate();
        return true;
    }

    public boolean remove(Sticker sticker) {
        if (!stickers.remove(sticker)) {
            // A sticker not in the list is left alone and no delete callback is sent.
            return false;
        }
        if (handlingSticker == sticker) {
            handlingSticker = null;
        }
        if (onStickerOperationListener != null) {
            onStickerOperationListener.onStickerDeleted(sticker);
        }
        invalidate();
        return true;
    }

    public boolean removeCurrentSticker() {
        return handlingSticker != null && remove(handlingSticker);
    }

    /** Mirrors the current sticker around its centre; direction is FLIP_HORIZONTALLY. */
    public void flipCurrentSticker(int direction) {
        Sticker sticker = handlingSticker;
        if (sticker == null) {
            return;
        }
        float centerX = sticker.getWidth() / 2f;
        float centerY = sticker.getHeight() / 2f;
        // Other direction values change nothing but still send onStickerFlipped.
        if ((direction & FLIP_HORIZONTALLY) != 0) {
            // Mirroring in the sticker's own coordinates around its centre keeps it in place
            // whatever its rotation or scale.
            sticker.getMatrix().preScale(-1, 1, centerX, centerY);
            sticker.setFlippedHorizontally(!sticker.isFlippedHorizontally());
        }
        if (onStickerOperationListener != null) {
            onStickerOperationListener.onStickerFlipped(sticker);
        }
        invalidate();
    }

    /**
     * Keeps the stickers where they were relative to the view when its size changes (after a
     * crop): each centre moves proportionally and each sticker scales by the smaller ratio.
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The first layout has no earlier size to scale from.
        if (oldw <= 0 || oldh <= 0) {
            return;
        }
        float scale = Math.min(w / (float) oldw, h / (float) oldh);
        for (Sticker sticker : stickers) {
            PointF center = sticker.getMappedCenterPoint();
            // Going from 1080x1920 to 540x960, a centre at (540, 960) moves to (270, 480) and the
            // sticker scales by 0.5.
            float newX = center.x * w / oldw;
            float newY = center.y * h / oldh;
            sticker.getMatrix().postTranslate(newX - center.x, newY - center.y);
            // Scaling after the move, around the new centre, keeps that centre where it was just
            // put.
            sticker.getMatrix().postScale(scale, scale, newX, newY);
        }
    }

    /** The current sticker (last touched or added), or null. */
    public Sticker getCurrentSticker() {
        return handlingSticker;
    }

    /** The stickers in drawing order (never null). */
    public List<Sticker> getStickers() {
        // This is the view's own list; changing it directly sends no listener callback and does
        // not redraw.
        return stickers;
    }

    // ---------------------------------------------------------------- settings

    /** A locked view ignores touches and shows no handles. */
    public StickerView setLocked(boolean locked) {
        this.locked = locked;
        invalidate();
        return this;
    }

    /** Constrained: a dragged sticker's centre stays inside the view. */
    public StickerView setConstrained(boolean constrained) {
        this.constrained = constrained;
        return this;
    }

    public StickerView setOnStickerOperationListener(OnStickerOperationListener listener) {
        onStickerOperationListener = listener;
        return this;
    }

    public OnStickerOperationListener getOnStickerOperationListener() {
        return onStickerOperationListener;
    }

    public boolean hasStickerOperationListener() {
        return onStickerOperationListener != null;
    }

    public void setOnCompareListener(OnCompareListener listener) {
        onCompareListener = listener;
    }
}
