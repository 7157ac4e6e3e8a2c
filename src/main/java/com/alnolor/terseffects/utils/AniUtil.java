package com.alnolor.terseffects.utils;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.View;
import android.view.animation.CycleInterpolator;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Slide animations of the editor's panels. A show ends VISIBLE at translation 0; a hide ends GONE,
 * moved off by the view's size. Each call first cancels the animation still running on the same
 * view (so the latest call wins) and always calls its callback once at the end, cancelled or not.
 */
public class AniUtil {
    private static final long DURATION = 300;

    /**
     * Called once when an animation ends.
     */
    public interface AnimationCallback {
        void onAnimationEnd();
    }

    /**
     * Slides the view up into place and shows it.
     */
    public static void runViewVerticalTop(View view, AnimationCallback callback) {
        // Only a hidden view at rest is moved off first; one hidden mid-slide starts from where it
        // stopped, and a visible one is not moved back off.
        if (view.getVisibility() != View.VISIBLE && view.getTranslationY() == 0) {
            view.setTranslationY(offset(view.getHeight(), view.getLayoutParams() == null ? 0
                    : view.getLayoutParams().height, view.getResources().getDisplayMetrics().heightPixels));
        }
        slide(view, false, 0, View.VISIBLE, callback);
    }

    /**
     * Slides the view down by its height, then hides it.
     */
    public static void hideViewVerticalBottom(View view, AnimationCallback callback) {
        // A view that is GONE has size 0, so the height falls back to the layout params and then
        // to the screen height.
        hideViewVerticalBottom(view, offset(view.getHeight(), view.getLayoutParams() == null ? 0
                : view.getLayoutParams().height, view.getResources().getDisplayMetrics().heightPixels), callback);
    }

    /**
     * Slides the view down by {@code height} pixels, then hides it (for views not measured yet).
     */
    public static void hideViewVerticalBottom(View view, int height, AnimationCallback callback) {
        slide(view, false, height, View.GONE, callback);
    }

    /**
     * Slides the view in from the right and shows it. Both flag values behave the same.
     */
    public static void runViewHorizontal(boolean flag, View view, AnimationCallback callback) {
        if (view.getVisibility() != View.VISIBLE && view.getTranslationX() == 0) {
            view.setTranslationX(offsetX(view));
        }
        slide(view, true, 0, View.VISIBLE, callback);
    }

    /**
     * Slides the view out to the right, then hides it (GONE). Both flag values behave the same.
     */
    public static void hideToRightViewHorizontal(boolean flag, View view, AnimationCallback callback) {
        slide(view, true, offsetX(view), View.GONE, callback);
    }

    /**
     * Smooth-scrolls a linear list so that the item at {@code position} ends centred; does
     * nothing for a position out of range or another kind of layout manager.
     */
    public static void scrollToCenter(int position, RecyclerView recyclerView) {
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        RecyclerView.Adapter<?> adapter = recyclerView.getAdapter();
        if (!(layoutManager instanceof LinearLayoutManager) || adapter == null
                || position < 0 || position >= adapter.getItemCount()) {
            return;
        }
        LinearSmoothScroller scroller = new LinearSmoothScroller(recyclerView.getContext()) {
            @Override
            public int calculateDtToFit(int viewStart, int viewEnd, int boxStart, int boxEnd, int snapPreference) {
                // Centres the item in the list: with the list from 0 to 1000 and the item from 100
                // to 300, this gives 300, which moves the item to 400-600.
                return (boxStart + boxEnd) / 2 - (viewStart + viewEnd) / 2;
            }
        };
        scroller.setTargetPosition(position);
        layoutManager.startSmoothScroll(scroller);
    }

    /**
     * A short horizontal shake to draw the eye to the view.
     */
    public static void animateShakeView(Context context, View view) {
        ObjectAnimator shake = ObjectAnimator.ofFloat(view, View.TRANSLATION_X, 0f, 16f);
        // The translation follows a sine: three swings between -16 and +16 px over 400 ms, ending
        // at 0.
        shake.setInterpolator(new CycleInterpolator(3));
        shake.setDuration(400);
        shake.start();
    }

    /**
     * Animates translationX (horizontal) or translationY to {@code target}, then sets
     * {@code endVisibility} and calls the callback. Shows set VISIBLE at the start.
     */
    private static void slide(View view, boolean horizontal, float target, int endVisibility,
                              AnimationCallback callback) {
        // Cancelling ends the previous animation at once, running its end listener first.
        view.animate().cancel();
        // Made visible before the slide starts so the slide can be seen.
        if (endVisibility == View.VISIBLE) {
            view.setVisibility(View.VISIBLE);
        }
        if (horizontal) {
            view.animate().translationX(target);
        } else {
            view.animate().translationY(target);
        }
        view.animate().setDuration(DURATION).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // The view keeps one animator with its listener for later animations, so this
                // listener is cleared before it runs again for another slide.
                view.animate().setListener(null);
                view.setVisibility(endVisibility);
                if (callback != null) {
                    callback.onAnimationEnd();
                }
            }
        }).start();
    }

    private static float offsetX(View view) {
        return offset(view.getWidth(), view.getLayoutParams() == null ? 0 : view.getLayoutParams().width,
                view.getResources().getDisplayMetrics().widthPixels);
    }

    /**
     * The measured size, else the size from the layout params, else the screen size.
     */
    private static int offset(int measured, int fromParams, int screen) {
        // MATCH_PARENT and WRAP_CONTENT are negative, so such params give no size and the screen
        // size is used.
        int size = Math.max(measured, fromParams);
        return size > 0 ? size : screen;
    }
}
