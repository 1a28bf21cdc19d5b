package com.vallevik.analytics;

import android.content.Context;

import org.json.JSONObject;

/**
 * Sends the named event, without properties, to the analytics service and flushes it; EventTracker
 * posts it to its dispatcher, at once or two minutes later.
 */
final class TrackEventTask implements Runnable {
    final EventTracker tracker;
    final String name;

    TrackEventTask(final EventTracker tracker, final Context context, final String name) {
        this.tracker = tracker;
        this.name = name;
    }

    @Override
    public void run() {
        tracker.mixpanel.track(name, new JSONObject());
        tracker.mixpanel.flush();
    }
}
