package com.vallevik.analytics;

import com.vallevik.events.LifecycleListener;

/**
 * EventTracker's listener for the app coming to the foreground: each run starts the app timer.
 */
final class ForegroundListener extends LifecycleListener {
    final EventTracker tracker;

    ForegroundListener(final EventTracker tracker) {
        this.tracker = tracker;
    }

    @Override
    protected void onChanged() {
        tracker.startAppTimer();
    }
}
