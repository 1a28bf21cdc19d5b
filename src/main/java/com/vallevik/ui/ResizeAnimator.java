package com.vallevik.ui;

import android.animation.ValueAnimator;
import android.view.View;

/**
 * Animates a view's layout height, for pictures in the updates list that grow or shrink.
 */
public final class ResizeAnimator {

    private ResizeAnimator() {
    }

    /** Animates the view's height from fromHeight to toHeight. */
    public static void animate(final View view, final int fromHeight, final int toHeight) {
        final ValueAnimator animator = ValueAnimator.ofInt(fromHeight, toHeight);
        animator.addUpdateListener(new HeightUpdater(view));
        animator.start();
    }

    /** Animates the view's height from its current height to toHeight. */
    public static void animateTo(final View view, final int toHeight) {
        animate(view, view.getLayoutParams().height, toHeight);
    }

    private static final class HeightUpdater implements ValueAnimator.AnimatorUpdateListener {
        private final View view;

        HeightUpdater(final View view) {
            this.view = view;
        }

        @Override
        public void onAnimationUpdate(final ValueAnimator animation) {
            view.getLayoutParams().height = (Integer) animation.getAnimatedValue();
            view.requestLayout();
        }
    }
}
