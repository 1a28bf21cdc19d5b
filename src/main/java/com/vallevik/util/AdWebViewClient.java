/*
 * Controls navigation and page events for an ad WebView. Every link the page tries to follow is
 * blocked in the view itself. Only after a tap flagged by the touch listener, and only for http,
 * https, market or bbmi links, is the link handed to an external activity, and a browse event is
 * scheduled. When a real page finishes loading, the spinner is removed, and for ads with ready JS
 * a one-second refresh timer starts.
 */
package com.vallevik.util;

import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.vallevik.Logger;
import com.vallevik.ads.Ad;
import com.vallevik.ads.AdUtils;
import com.vallevik.events.ActionListener;

import java.util.Timer;

final class AdWebViewClient extends WebViewClient {
    final AdWebViewManager manager;
    final Ad ad;

    AdWebViewClient(AdWebViewManager adWebViewManager, Ad ad) {
        this.manager = adWebViewManager;
        this.ad = ad;
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView webView, String url) {
        AdWebView adWebView = (AdWebView) webView;
        // The flag is cleared at once, so one tap lets through at most one navigation.
        if (adWebView.userTouched) {
            adWebView.userTouched = false;
            if (url.startsWith("https://") || url.startsWith("http://") || url.startsWith("market://") || url.startsWith("bbmi://")) {
                ActionListener.schedule(new BrowsedAdTask(this));
                Logger.debug(AdWebViewManager.TAG + "Launching browser for ad " + adWebView.adId);
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                webView.getContext().startActivity(intent);
            } else {
                Logger.error(AdWebViewManager.TAG + "Preventing ad " + adWebView.adId + " from opening non-http/https url:" + url, new Object[0]);
            }
        } else {
            Logger.warn(AdWebViewManager.TAG + "The ad " + adWebView.adId + " attempts to launch browser even though the user hasn't clicked on it.");
        }
        // Returning true in every case keeps the WebView itself from loading the url.
        return true;
    }

    @Override
    public final void onPageFinished(WebView webView, String url) {
        super.onPageFinished(webView, url);
        // The about:blank load issued before the HTML is skipped, so it neither removes the
        // spinner nor starts the timer early.
        if (!url.equals("about:blank")) {
            webView.removeAllViews();
            if (AdUtils.hasReadyJs(this.ad)) {
                AdWebView adWebView = (AdWebView) webView;
                // timerRunning lets only the first finished page start a timer, which fires after
                // one second and then every second.
                if (!adWebView.timerRunning) {
                    adWebView.timerRunning = true;
                    adWebView.timerStart = System.currentTimeMillis();
                    adWebView.timer = new Timer();
                    adWebView.timer.schedule(new com.vallevik.util.AdRefreshTask(adWebView), 1000, 1000);
                }
            }
            Logger.debug(AdWebViewManager.TAG + "HTML Ad loaded for url=" + url);
        }
    }

    @Override
    public final void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
        super.onReceivedError(webView, errorCode, description, failingUrl);
        Logger.error(AdWebViewManager.TAG + "HTML Ad load error with errorCode=" + errorCode + " description=" + description + " failingUrl=" + failingUrl, new Object[0]);
    }
}
