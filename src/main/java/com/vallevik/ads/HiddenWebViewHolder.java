/*
 * Builds a BbmWebView that is not a text editor, applies four settings and sets it to GONE so it
 * takes no layout space.
 */
package com.vallevik.ads;

import android.content.Context;
import android.view.View;

import com.vallevik.ui.BbmWebView;

/**
 * Constructs a hidden Webview
 *
 */

public final class HiddenWebViewHolder {
    BbmWebView webView;

    public HiddenWebViewHolder(Context context, boolean hasConnection) {
        webView = new BbmWebView(context);
        webView.setIsTextEditor(false);
        webView.setSetting(140, true);
        webView.setSetting(160, true);

        // These two settings follow hasConnection, unlike the two above, which are always on.
        webView.setSetting(100, hasConnection);
        webView.setSetting(110, hasConnection);
        webView.setVisibility(View.GONE);
    }
}
