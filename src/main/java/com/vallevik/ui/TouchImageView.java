/*
 * Feeds every touch to a ScaleGestureDetector. Its onScale multiplies the running zoom by each
 * step's factor, clamps the result between 1 and maxZoom, and applies it as the view's scale
 * around the pinch focus. While a pinch is in progress, touches are kept from ObservingImageView's
 * handling, so a pinch does not count as a tap.
 */
package com.vallevik.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

/**
 * An ObservingImageView that zooms with a pinch, between its fitted size and maxZoom. Taps still
 * reach its click listener.
 */
public class TouchImageView extends ObservingImageView implements ScaleGestureDetector.OnScaleGestureListener {
    private final ScaleGestureDetector scaleDetector;
    /** No zooming until setMaxZoom raises it. */
    private float maxZoom = 1.0F;
    private float zoom = 1.0F;

    public TouchImageView(final Context context) {
        super(context);
        scaleDetector = new ScaleGestureDetector(context, this);
    }

    public TouchImageView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        scaleDetector = new ScaleGestureDetector(context, this);
    }

    public void setMaxZoom(final float maxZoom) {
        this.maxZoom = maxZoom;
    }

    @Override
    public boolean onTouchEvent(final MotionEvent event) {
        // The detector sees each event first, so isInProgress reflects it; returning true keeps
        // the rest of the gesture coming to this view.
        scaleDetector.onTouchEvent(event);
        if (!scaleDetector.isInProgress()) {
            super.onTouchEvent(event);
        }
        return true;
    }

    @Override
    public boolean onScale(final ScaleGestureDetector detector) {
        // With maxZoom 3 and zoom 2.5, a factor of 1.4 gives 3.5, clamped to 3; a factor of 0.3
        // gives 0.75, clamped to 1.
        zoom = Math.max(1.0F, Math.min(maxZoom, zoom * detector.getScaleFactor()));
        setPivotX(detector.getFocusX());
        setPivotY(detector.getFocusY());
        setScaleX(zoom);
        setScaleY(zoom);
        return true;
    }

    @Override
    public boolean onScaleBegin(final ScaleGestureDetector detector) {
        return true;
    }

    @Override
    public void onScaleEnd(final ScaleGestureDetector detector) {
    }
}
