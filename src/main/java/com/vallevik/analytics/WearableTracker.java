package com.vallevik.analytics;

import android.content.Context;

/**
 * EventTracker's part for the wearable; it holds the application context. The wearable counters
 * themselves are kept on EventTracker (wearableConnected, wearableQuickReplies...).
 */
public final class WearableTracker {
    final Context context;

    public WearableTracker(final Context context) {
        this.context = context;
    }
}
