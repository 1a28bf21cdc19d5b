/*
 * WebViewClient tied to one AdOperation. It logs load callbacks, hands the page-finished event to
 * the operation's handler as a PageFinishedTask, and refuses URL loads whenever the operation has
 * no request in progress.
 */
package com.vallevik.ads;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.vallevik.Logger;

final class BrowserWebViewClient extends WebViewClient {
    BrowserWebViewClient(AdOperation op) {
        operation = op;
    }

    final AdOperation operation;

    public final void onLoadResource(WebView view, String url) {
        Logger.verbose(AdOperation.TAG + "Load resource callback for " + operation.record);
    }

    public final void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        Logger.verbose(AdOperation.TAG + "Received error=" + errorCode + " desc=" + description + " for " + operation.record);
    }

    public final void onPageStarted(WebView view, String url, Bitmap favicon) {
        Logger.verbose(AdOperation.TAG + "Page started callback for " + operation.record);
    }

    public final void onPageFinished(WebView view, String url) {
        // requestInProgress is not checked here; PageFinishedTask checks it when it runs on the
        // handler.
        operation.handler.execute(new PageFinishedTask(this, url));
    }

    public final boolean shouldOverrideUrlLoading(WebView view, String url) {

        // Returning true tells the WebView not to load the URL; false lets it load as usual, which
        // happens while a request is in progress.
        boolean override = false;

        if (!operation.requestInProgress) {
            // No request in progress, so block the load
            Logger.verbose(AdOperation.TAG + "Ignoring url for " + operation.record + " since no request in progress");
            override = true;
        } else {
            Logger.verbose(AdOperation.TAG + "Should override url callback for " + operation.record);
        }

        return override;
    }
}
