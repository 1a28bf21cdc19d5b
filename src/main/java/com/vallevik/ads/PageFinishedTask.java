/*
 * Runs on an AdOperation's handler after its WebView finishes a page. It passes control to
 * handleHttpResponse only if the operation still has a request in progress.
 */
package com.vallevik.ads;

import com.vallevik.Logger;

final class PageFinishedTask implements Runnable {
    PageFinishedTask(BrowserWebViewClient client, String url) {
        this.client = client;
        this.url = url;
    }

    final BrowserWebViewClient client;
    final String url;

    public final void run() {
        // The flag is read when this task runs, not when onPageFinished fired.
        if (!client.operation.requestInProgress) {
            Logger.verbose(AdOperation.TAG + "Ignoring page finished callback for " + client.operation
                     .record + " since request not in progress");
        } else {
            Logger.verbose(AdOperation.TAG + "Page finished callback for " + client.operation.record);
            client.operation.handleHttpResponse();
        }
    }
}
