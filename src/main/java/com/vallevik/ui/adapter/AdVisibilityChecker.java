/*
 * Decides, each time onChanged runs, whether an ad web view is on screen enough to ask its page
 * about video state. It compares the view's screen position with the top and bottom of the
 * adapter's adPresenter area. A view outside that area, or not yet placed, is reset with init. A
 * view that is not dirty and shows at least half its height, or fills the whole area, gets its
 * page's error and ready scripts run.
 */
package com.vallevik.ui.adapter;

import com.vallevik.Logger;
import com.vallevik.events.LifecycleListener;
import com.vallevik.util.ActivityUtils;
import com.vallevik.util.AdWebView;
import com.vallevik.util.VideoErrorCallback;
import com.vallevik.util.VideoReadyCallback;

final class AdVisibilityChecker extends LifecycleListener {
    final FeedsAdapter adapter;
    final AdWebView webView;

    AdVisibilityChecker(FeedsAdapter feedsAdapter, AdWebView adWebView) {
        super((byte) 0);
        this.adapter = feedsAdapter;
        this.webView = adWebView;
    }

    @Override
    protected final void onChanged() {
        int visibleTop = this.adapter.adPresenter.getTop();
        int visibleBottom = this.adapter.adPresenter.getBottom();
        int visibleHeight = visibleBottom - visibleTop;
        int[] location = new int[2];
        this.webView.getLocationOnScreen(location);
        int top = location[1];
        int height = this.webView.getHeight();
        int bottom = top + height;
        // Overlap example: area 100..900, view top 800 and height 400 give bottom 1200 and max
        // 800. shownHeight is then 900 - 800 = 100, under half of 400, so no scripts run.
        int max = Math.max(top, visibleTop);
        int shownHeight = Math.min(bottom, visibleBottom) - max;
        // Not laid out yet or completely outside the visible area
        if (top == 0 && location[0] == 0 || bottom <= visibleTop || top >= visibleBottom) {
            this.webView.init();
            Logger.verbose();
        } else if (!this.webView.isDirty() && shownHeight > 0 && (shownHeight >= height / 2 || shownHeight == visibleHeight)) {
            Logger.verbose();
            AdWebView adWebView = this.webView;
            Logger.verbose();
            // Before KitKat there is no evaluateJavascript, so results come back through
            // JavaScript alerts prefixed "isVideoError=" and "isVideoReady=" instead of callbacks.
            if (!ActivityUtils.isKitKatOrLater()) {
                adWebView.loadUrl("javascript:alert(\"isVideoError=\"+" + adWebView.errorJs + ".toString())");
                adWebView.loadUrl("javascript:alert(\"isVideoReady=\"+" + adWebView.readyJs + ".toString())");
            } else {
                adWebView.evaluateJavascript(adWebView.errorJs, new VideoErrorCallback(adWebView));
                adWebView.evaluateJavascript(adWebView.readyJs, new VideoReadyCallback(adWebView));
            }
        }
    }
}
