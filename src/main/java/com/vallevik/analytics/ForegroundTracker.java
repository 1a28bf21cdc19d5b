package com.vallevik.analytics;

import com.vallevik.Alaska;

/**
 * Follows whether one of the app's screens is in front, as BaseActivity reports each resume and
 * pause. Coming to the front runs EventTracker's foregroundListener (the app timer starts); when
 * the last screen pauses, its backgroundListener runs (the timer stops and the counters are kept).
 */
public final class ForegroundTracker {
    private int resumedCount;

    public void onResumed() {
        if (resumedCount++ == 0) {
            EventTracker tracker = Alaska.getEventTracker();
            tracker.backgroundListener.dispose();
            tracker.foregroundListener.activate();
        }
    }

    public void onPaused() {
        if (resumedCount > 0 && --resumedCount == 0) {
            EventTracker tracker = Alaska.getEventTracker();
            tracker.foregroundListener.dispose();
            tracker.backgroundListener.activate();
        }
    }
}
