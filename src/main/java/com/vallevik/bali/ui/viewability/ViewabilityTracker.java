package com.vallevik.bali.ui.viewability;

import android.os.Handler;
import android.view.View;

import com.vallevik.ads.Ad;
import com.vallevik.events.LifecycleListener;
import com.vallevik.events.DataSource;

import java.util.Timer;

/**
 * Class responsible for tracking ad visibility. The tracker determines if an ad has reached the visibility threshold.
 * Once it has been reached, the ad is marked as viewed.
 * 
 */
public final class ViewabilityTracker {

    /**
     * Only meaningful while timerRunning is true. It is cancelled and purged on stop.
     */
    Timer timer;
    boolean timerRunning = false;
    /**
     * The first pass is ignored when the condition is true then; see ViewabilityCheckTask.
     */
    boolean skipFirstCheck = true;
    /**
     * Handler() binds to the constructing thread's Looper. The tracker must be built on the thread
     * where the viewed mark should run.
     */
    final Handler handler = new Handler();
    final Ad ad;
    final LifecycleListener checkTask;

    /**
     * Creates a viewability tracker.
     * 
     * @param ad
     *            ad which to check.
     * @param view
     *            view the item belongs to.
     * @param viewBounds
     *            object which provides the on-screen bounds the view is checked against.
     * @param viewChecker
     *            condition that must hold for the view to be checked at all.
     */
    public ViewabilityTracker(Ad ad, View view, ViewBounds viewBounds, DataSource<Boolean> viewChecker) {
        this.ad = ad;
        checkTask = new ViewabilityCheckTask(this, viewChecker, viewBounds, view);
        // Checking starts at construction. ViewMarkedRunnable disposes it after the ad is marked
        // viewed.
        checkTask.activate();
    }
}
