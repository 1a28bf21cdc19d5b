package com.vallevik.analytics;

import android.content.Context;

/**
 * EventTracker's link to the application it reports for; it holds the application context and
 * nothing reads it yet.
 */
public final class Bridge {
    final Context context;

    public Bridge(final Context context) {
        this.context = context;
    }
}
