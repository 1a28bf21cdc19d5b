/*
 * Fills the window with a BbmWebView that loads the "url" extra, with the keyboard hidden on
 * entry. The view has setting 140 turned on and accepts http, https and three custom schemes.
 */
package com.vallevik.ui.activities;

import android.os.Bundle;
import android.view.WindowManager;

import com.vallevik.bali.ui.main.base.BaseActivity;
import com.vallevik.ui.BbmWebView;

public class AppWebViewActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the keyboard hidden on entry.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        BbmWebView webView = new BbmWebView(this);
        webView.setSetting(140, true);
        // All schemes are registered before setContentView and loadUrl.
        webView.addSupportedScheme("bbm");
        webView.addSupportedScheme("bbmi");
        webView.addSupportedScheme("pin");
        webView.addSupportedScheme("http");
        webView.addSupportedScheme("https");
        setContentView(webView);
        webView.loadUrl(getIntent().getStringExtra("url"));
    }
}
