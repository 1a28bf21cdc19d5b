/*
 * On each timer tick, posts an AdRefreshRunnable through the web view's main handler instead of
 * running it on the timer thread.
 */
package com.vallevik.util;

import java.util.TimerTask;

final class AdRefreshTask extends TimerTask {
    final AdWebView webView;

    AdRefreshTask(AdWebView webView) {
        this.webView = webView;
    }

    @Override
    public final void run() {
        this.webView.mainHandler.post(new AdRefreshRunnable(this));
    }
}
