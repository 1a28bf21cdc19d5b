/*
 * Runs a delayed mark-read at most once per scheduling. schedule posts the shared runnable to a
 * Handler, and DelayedActionRunnable later sends the request, records lastRunTime and clears
 * scheduled so the next schedule can post again.
 */
package com.vallevik.ui.activities;

import android.os.Handler;

import com.vallevik.Alaska;
import com.vallevik.NotificationCounts;

public final class DelayedAction {
    final int delayType;
    /**
     * new Handler() binds to the Looper of the thread constructing this object, and the runnable
     * runs on that thread.
     */
    final NotificationCounts backend = Alaska.getNotificationCounts();
    final Handler handler = new Handler();
    boolean scheduled = false;
    long lastRunTime = -1;
    final Runnable runnable = new DelayedActionRunnable(this);
    final String targetId;

    public DelayedAction(String id, int type) {
        this.delayType = type;
        this.targetId = id;
    }

    public final void schedule() {
        if (!this.scheduled) {
            this.scheduled = true;
            // Type 0 waits 5000 ms; every other type waits 10000 ms.
            long delay = 5000;
            if (this.delayType != 0) {
                delay = 10000;
            }
            this.handler.postDelayed(this.runnable, delay);
        }
    }

    /**
     * Unlike cancel, reset always removes callbacks and also forgets the last run time.
     */
    public final void reset() {
        this.handler.removeCallbacks(this.runnable);
        this.scheduled = false;
        this.lastRunTime = -1;
    }

    public final void cancel() {
        if (this.scheduled) {
            this.handler.removeCallbacks(this.runnable);
            this.scheduled = false;
        }
    }
}
