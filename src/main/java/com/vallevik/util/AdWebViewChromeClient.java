/*
 * Reads JavaScript alerts raised in an ad web view as status reports of the form key=value. The
 * keys isVideoError and isVideoReady set the view's video flags, and any other message is logged
 * as unexpected. The view installs this client only before KitKat.
 */
package com.vallevik.util;

import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.vallevik.Logger;

final class AdWebViewChromeClient extends WebChromeClient {


    final AdWebView adWebView;

    AdWebViewChromeClient(AdWebView adWebView) {
        super();

        this.adWebView = adWebView;
    }

    @Override
    public final boolean onJsAlert(WebView view, String url, String message, JsResult result) {
        // Assume javascript return value
        String[] parts = StringUtils.normalizeText(message).split("=");
        if (parts.length == 2 && parts[0].equals("isVideoError")) {
            new StringBuilder("AdWebView Timer - adId ").append(adWebView.adId).append(" isVideoError = ").append(parts[1]);
            Logger.verbose();

            // Only the exact lowercase "true" sets the flag; any other value clears it.
            if ("true".equals(parts[1])) {
                adWebView.videoError = true;
            } else {
                adWebView.videoError = false;
            }

            if (adWebView.videoError) {
                Logger.verbose();
                adWebView.startTimer(); // restart
                adWebView.stopTimer();  // cancel
                // remove the error monitor:
                if(adWebView.videoMonitor != null) {
                    adWebView.videoMonitor.dispose();
                    adWebView.videoMonitor = null;
                }
            }
        } else if (parts.length == 2 && parts[0].equals("isVideoReady")) {
            new StringBuilder("AdWebView Timer - adId ").append(adWebView.adId).append(" isVideoReady = ").append(parts[1]);
            Logger.verbose();

            if ("true".equals(parts[1])) {
                adWebView.videoReady = true;
            } else {
                adWebView.videoReady = false;
            }

            if (adWebView.videoReady) {
                Logger.verbose();
                // Once the video is ready, the resume script runs in the page.
                adWebView.loadUrl("javascript:" + adWebView.resumeJs);
                adWebView.startTimer(); // restart
                adWebView.stopTimer(); // cancel
            }
        } else {
            Logger.warn("AdWebView - Unexpected" +
                    " javascript return value " + message);
        }
        // Confirming the result and returning true marks the alert as handled, so the web view
        // shows no dialog of its own.
        result.confirm();
        return true;
    }
}
