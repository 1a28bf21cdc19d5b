package com.vallevik.analytics;

import com.vallevik.Alaska;
import com.vallevik.events.LifecycleListener;

/**
 * EventTracker's listener for the app going to the background: each run stops the app timer and
 * persists the counters, so the time in the app is kept if the process ends.
 */
final class BackgroundListener extends LifecycleListener {
    final EventTracker tracker;

    BackgroundListener(final EventTracker tracker) {
        this.tracker = tracker;
    }

    @Override
    protected void onChanged() {
        tracker.stopAppTimer();
        tracker.persistState(Alaska.getInstance());
    }
}
