package com.vallevik.util;

import android.webkit.ValueCallback;

import com.vallevik.Logger;

/**
 * Receives the result of the ready script from evaluateJavascript: once the video is ready it is
 * resumed and the timer stops.
 */
public final class VideoReadyCallback implements ValueCallback<String> {
    final AdWebView adWebView;

    public VideoReadyCallback(AdWebView adWebView) {
        this.adWebView = adWebView;
    }

    @Override
    public final void onReceiveValue(String value) {
        new StringBuilder("AdWebView Timer - adId ").append(adWebView.adId).append(" isVideoReady = ").append(value);
        Logger.verbose();
        adWebView.videoReady = "true".equals(value);
        if (adWebView.videoReady) {
            adWebView.loadUrl("javascript:" + adWebView.resumeJs);
            adWebView.startTimer(); // restart
            adWebView.stopTimer();  // cancel
        }
    }
}
