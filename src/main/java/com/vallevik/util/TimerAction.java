package com.vallevik.util;

import com.vallevik.events.ActionCondition;

import java.util.Timer;

/**
 * Starts the view's ready state checking timer unless one is running: the first check after one
 * interval, then one every interval.
 */
final class TimerAction implements ActionCondition {
    final AdWebView webView;

    TimerAction(AdWebView adWebView) {
        this.webView = adWebView;
    }

    @Override
    public final boolean execute() {
        if (!webView.timerRunning) {
            webView.timerRunning = true;
            webView.timerStart = System.currentTimeMillis();
            webView.timer = new Timer();
            webView.timer.schedule(new AdRefreshTask(webView), webView.intervalMillis, webView.intervalMillis);
        }
        return true;
    }
}
