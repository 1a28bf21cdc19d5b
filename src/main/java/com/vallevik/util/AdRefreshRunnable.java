package com.vallevik.util;

import com.vallevik.Logger;

/**
 * One tick of the ready state checking timer, on the main thread: past the time out the timer
 * stops; otherwise the video monitor, while active, checks the video's state again.
 */
final class AdRefreshRunnable implements Runnable {
    final AdRefreshTask task;

    AdRefreshRunnable(AdRefreshTask adRefreshTask) {
        this.task = adRefreshTask;
    }

    @Override
    public final void run() {
        AdWebView webView = this.task.webView;
        if (!webView.timerRunning) {
            return;
        }
        if (System.currentTimeMillis() - webView.timerStart > webView.timeoutMillis) {
            Logger.warn("AdWebView Timer - adId " + webView.adId + " timed out waiting for the video");
            webView.stopTimer();
        } else if (webView.videoMonitor != null && webView.videoMonitor.active) {
            webView.videoMonitor.trigger();
        }
    }
}
