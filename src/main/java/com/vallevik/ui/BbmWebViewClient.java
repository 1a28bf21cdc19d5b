package com.vallevik.ui;

import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.vallevik.Logger;

import java.util.Locale;

/**
 * The client every BbmWebView sets on itself: a link loads in the view only when its scheme is one
 * of the view's supported schemes (https until more are added); any other link is dropped.
 */
final class BbmWebViewClient extends WebViewClient {
    private final BbmWebView webView;

    BbmWebViewClient(BbmWebView webView) {
        this.webView = webView;
    }

    /**
     * Returning true cancels the WebView's own load of url.
     */
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        String scheme = Uri.parse(url).getScheme();
        if (scheme != null && webView.getSupportedSchemeList().contains(scheme.toLowerCase(Locale.US))) {
            return false;
        }
        Logger.warn("BbmWebView blocked url with unsupported scheme: " + url);
        return true;
    }
}
