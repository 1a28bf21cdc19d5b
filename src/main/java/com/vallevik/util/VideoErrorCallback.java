package com.vallevik.util;

import android.webkit.ValueCallback;

import com.vallevik.Logger;

/**
 * Receives the result of the error script from evaluateJavascript: on an error the timer stops
 * and the video monitor is removed.
 */
public final class VideoErrorCallback implements ValueCallback<String> {
    final AdWebView adWebView;

    public VideoErrorCallback(AdWebView adWebView) {
        this.adWebView = adWebView;
    }

    @Override
    public final void onReceiveValue(String value) {
        new StringBuilder("AdWebView Timer - adId ").append(adWebView.adId).append(" isVideoError = ").append(value);
        Logger.verbose();
        adWebView.videoError = "true".equals(value);
        if (adWebView.videoError) {
            adWebView.startTimer(); // restart
            adWebView.stopTimer();  // cancel
            if (adWebView.videoMonitor != null) {
                adWebView.videoMonitor.dispose();
                adWebView.videoMonitor = null;
            }
        }
    }
}
