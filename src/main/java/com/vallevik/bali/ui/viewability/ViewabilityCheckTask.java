package com.vallevik.bali.ui.viewability;

import android.view.View;

import com.vallevik.Alaska;
import com.vallevik.events.LifecycleListener;
import com.vallevik.events.DataSource;

import java.util.Timer;

/**
 * Checks whether the tracked view is fully visible and starts or stops the view timer accordingly.
 */
final class ViewabilityCheckTask extends LifecycleListener {

    final ViewabilityTracker tracker;
    final DataSource visibleCondition;
    final ViewBounds bounds;
    final View view;

    ViewabilityCheckTask(ViewabilityTracker tracker, DataSource viewChecker, ViewBounds viewBounds, View view) {
        super((byte) 0);
        this.tracker = tracker;
        this.visibleCondition = viewChecker;
        this.bounds = viewBounds;
        this.view = view;
    }

    @Override
    protected final void onChanged() {
        boolean isVisible = false;
        if ((Boolean) visibleCondition.get()) {
            final int screenTop = bounds.getTop();
            final int screenBottom = bounds.getBottom();
            final int screenHeight = screenBottom - screenTop;
            final int location[] = new int[2];

            // Bounds are read before this return, so the bounds are still tracked on the
            // skipped pass. Returning here also leaves any running timer alone.
            if (tracker.skipFirstCheck) {
                tracker.skipFirstCheck = false;
                return;
            }
            /*
             * Get the updated view location on-screen.
             */
            view.getLocationOnScreen(location);
            final int topRelativeToScreen = location[1];

            final int viewHeight = view.getHeight();
            // Example: bounds 200..1200 and a view at 1100 with height 300 give min(1400,1200) -
            // max(1100,200) = 100. That is not viewed. An off-screen view gives zero or less.
            final int topBound = Math.max(topRelativeToScreen, screenTop);
            final int bottomBound = Math.min(topRelativeToScreen + viewHeight, screenBottom);
            final int visibleHeight = bottomBound - topBound;

            /*
             * Check if visible height is the entire atom height or the entire screen.
             */
            if (visibleHeight > 0 && (visibleHeight == viewHeight || visibleHeight == screenHeight)) {
                isVisible = true;
                /*
                 * If not running, start the timer, marking as viewed.
                 */
                if (!tracker.timerRunning) {
                    tracker.timerRunning = true;
                    tracker.timer = new Timer();
                    // One-shot delay in milliseconds from the "viewThreshold" global, defaulting
                    // to 1500 when missing.
                    tracker.timer.schedule(
                            new ViewTimerTask(tracker),
                            Alaska.getAdsModel().getGlobal("viewThreshold").json.optInt("value", 1500)
                    );
                }
            }
        } else {
            // A false condition also stops the timer below, and uses up the skipped first check.
            isVisible = false;
            tracker.skipFirstCheck = false;
        }
        /*
         * If visibility thresholds have been broken.
         */
        if (!isVisible) {
            /*
             * Stop the timer.
             */
            if (tracker.timerRunning) {
                tracker.timer.cancel();
                tracker.timer.purge();
                tracker.timerRunning = false;
            }
        }

    }

}
