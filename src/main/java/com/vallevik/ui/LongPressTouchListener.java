/*
 * Turns the raw touch events on one view into press-down, press-up and tap callbacks for
 * subclasses. The down event records its y position and time, and the up event is measured against
 * them.
 */
package com.vallevik.ui;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.vallevik.util.ViewUtils;

public abstract class LongPressTouchListener implements View.OnTouchListener {
    private float downY;
    private long downTime;
    private final View view;

    public abstract void onPressDown();

    public abstract void onPressUp();

    public abstract void onTap();

    public LongPressTouchListener(View view) {
        this.view = view;
    }

    // A tap is a short press that did not move far and was released inside the view.
    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // Other actions are ignored.
        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
            onPressDown();
            this.downY = motionEvent.getY();
            this.downTime = motionEvent.getEventTime();
        } else if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
            onPressUp();
            float y = motionEvent.getY();
            // Example: if the long-press timeout were 500 ms, an up after 200 ms that moved 10 px
            // and lands inside the view is a tap. Moving 30 px or more, or lifting outside the
            // view, is not a tap.
            if (motionEvent.getEventTime() - this.downTime < ViewConfiguration.getLongPressTimeout() && Math.abs(y - this.downY) < 30.0f && ViewUtils.isPointInsideView((int) motionEvent.getRawX(), (int) motionEvent.getRawY(), this.view)) {
                onTap();
            }
        }
        // Returning false leaves the event unconsumed, so the view's own touch handling still
        // runs.
        return false;
    }
}
