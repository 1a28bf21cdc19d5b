package com.vallevik.ui;

import android.content.Context;

/**
 * The BbmWebView that shows a partner's web app, which keeps its state in the page's DOM storage.
 */
public class WebAppView extends BbmWebView {

    public WebAppView(Context context) {
        super(context);
        getSettings().setDomStorageEnabled(true);
    }
}
