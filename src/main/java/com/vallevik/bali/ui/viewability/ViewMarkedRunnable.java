/*
 * Posted through the tracker's handler once the view timer fires: it records a Viewed action on
 * the Banner placement for the tracker's ad, stops the timer if it is still marked running, and
 * then disposes the tracker's check task.
 */
package com.vallevik.bali.ui.viewability;

import com.vallevik.Alaska;
import com.vallevik.Logger;
import com.vallevik.ads.AdEvent;
import com.vallevik.ads.AdPlacement;

/**
 * Runnable which marks the ad as viewed on the UI thread.
 */
final class ViewMarkedRunnable implements Runnable {
    final ViewTimerTask task;

    ViewMarkedRunnable(ViewTimerTask task) {
        this.task = task;
    }

    @Override
    public final void run() {
        Logger.debug("ADS: Ad marked as viewed - id:" + task.tracker.ad.id);
        Alaska.getAdsModel().deviceInfo.recordNonVideoAction(task.tracker.ad, AdEvent.Viewed, AdPlacement.Banner);
        final ViewabilityTracker tracker = task.tracker;
        // The flag check avoids cancelling a timer that was already stopped.
        if (tracker.timerRunning) {
            tracker.timer.cancel();
            tracker.timer.purge();
            tracker.timerRunning = false;
        }
        task.tracker.checkTask.dispose();
    }
}
