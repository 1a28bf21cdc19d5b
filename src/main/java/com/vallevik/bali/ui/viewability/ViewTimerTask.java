package com.vallevik.bali.ui.viewability;

import java.util.TimerTask;

/**
 * TimerTask run once the ad has stayed visible for the view threshold.
 * It posts the view mark to the UI thread.
 * 
 */
final class ViewTimerTask extends TimerTask {
    final ViewabilityTracker tracker;

    ViewTimerTask(ViewabilityTracker tracker) {
        super();
        this.tracker = tracker;
    }

    @Override
    public final void run() {
        tracker.handler.post(new ViewMarkedRunnable(this));
    }
}
