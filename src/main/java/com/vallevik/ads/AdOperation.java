package com.vallevik.ads;

import android.content.Context;

import com.vallevik.Logger;
import com.vallevik.util.Dispatcher;

/**
 * One tracking operation of the AdActionScheduler: when the executor runs it, it loads the ad's
 * tracking script for the event (Rendered or Browsed) into a hidden WebView. Once the page has
 * finished loading the operation has succeeded; if it hasn't within TIMEOUT_MILLIS, it has
 * failed. Either way the callback is told, on the handler's thread, and the WebView is destroyed.
 */
public final class AdOperation implements Runnable {
    static final String TAG = AdOperation.class.getName() + ": ";

    private static final long TIMEOUT_MILLIS = 30000;

    final AdRecord record;
    final AdEvent event;
    final AdPlacement placement;
    final OperationCallback callback;
    final Dispatcher handler;
    final Context context;

    /**
     * True while the script is loading; WebView callbacks that come outside it are ignored.
     */
    boolean requestInProgress;

    private HiddenWebViewHolder holder;

    AdOperation(AdRecord record, AdEvent event, AdPlacement placement, OperationCallback callback,
            Dispatcher handler, Context context) {
        this.record = record;
        this.event = event;
        this.placement = placement;
        this.callback = callback;
        this.handler = handler;
        this.context = context;
    }

    @Override
    public void run() {
        // Network loads stay allowed, so the script can reach its tracking URLs.
        holder = new HiddenWebViewHolder(context, false);
        holder.webView.setWebViewClient(new BrowserWebViewClient(this));
        requestInProgress = true;
        Logger.verbose(TAG + "Loading " + event + " tracking script for " + record);
        holder.webView.loadDataWithBaseURL(null, AdUtils.getTrackingScript(record.ad, event), "text/html", "UTF-8", null);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (requestInProgress) {
                    Logger.verbose(TAG + "Timed out for " + record);
                    finish(false);
                }
            }
        }, TIMEOUT_MILLIS);
    }

    /**
     * The page holding the tracking script has finished loading: the action is recorded.
     */
    void handleHttpResponse() {
        finish(true);
    }

    private void finish(boolean success) {
        requestInProgress = false;
        holder.webView.destroy();
        if (success) {
            callback.onSuccess(this);
        } else {
            callback.onFailure(this);
        }
    }

    @Override
    public String toString() {
        return "AdOperation{event=" + event + " placement=" + placement + " " + record + "}";
    }
}
