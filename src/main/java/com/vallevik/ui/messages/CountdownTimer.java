/*
 * Ticks the countdown of an opened ephemeral message. Each run computes the time left from
 * deadline plus durationMs, pushes it to the viewer activity and to every registered progress bar,
 * then reposts itself on the controller's handler. Once time runs out, it stops the viewer and
 * clears its cache. It then schedules the screenshot observer's runnable for 3 seconds later and
 * resets the controller's showing flag and selected id.
 */
package com.vallevik.ui.messages;

import android.os.SystemClock;
import android.widget.ProgressBar;

import com.vallevik.ui.activities.EphemeralImageActivity;
import com.vallevik.util.ScreenshotObserver;

public final class CountdownTimer implements Runnable {
    // Start of the countdown, in elapsed realtime
    long deadline;
    boolean running;
    int durationMs;
    final EphemeralController owner;

    CountdownTimer(EphemeralController parent) {
        this.owner = parent;
    }

    public static int resetDuration(CountdownTimer timer) {
        timer.durationMs = -1;
        return timer.durationMs;
    }

    @Override
    public final void run() {
        long now = SystemClock.elapsedRealtime();
        // Example: deadline 10000, durationMs 5000 and now 12000 leave 3000 ms; at now 15001 the
        // result is -1, so the else branch ends the countdown.
        long timeLeftMs = deadline + durationMs - now;

        if (timeLeftMs >= 0L) {
            int timeLeft = (int) timeLeftMs;
            int duration = durationMs;

            if (!owner.suppressActivity) {
                EphemeralImageActivity.updateTime(owner.context, timeLeft, duration);
            }

            for (ProgressBar bar : owner.progressBars) {
                bar.setMax(duration);
                bar.setProgress(timeLeft);
            }

            running = true;
            owner.handler.post(this);
        } else {
            EphemeralImageActivity.stop(owner.context);
            EphemeralImageActivity.clearCache();
            ScreenshotObserver observer = owner.screenshotObserver;
            observer.handler.postDelayed(observer.runnable, 3000L);
            observer.stopPending = true;
            owner.isShowing.set(false);
            owner.currentMetadataId.set("");
            running = false;
        }
    }
}
