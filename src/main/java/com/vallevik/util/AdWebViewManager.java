/*
 * Keeps a pool of at most three WebViews that show HTML ads, ordered from least to most recently
 * handed out. obtainWebView returns the view already tied to an ad. Otherwise it creates one while
 * fewer than three exist, or else reuses the oldest view whose window is gone. New and reused
 * views go through loadHtmlAd, which checks the network, sizes the view to the screen, installs
 * the touch listener and client, and loads the HTML. Removals and reuse reports are scheduled
 * through ActionListener rather than done inline.
 */
package com.vallevik.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.vallevik.Alaska;
import com.vallevik.Logger;
import com.vallevik.R;
import com.vallevik.ads.Ad;
import com.vallevik.ads.AdUtils;
import com.vallevik.analytics.ErrorCode;
import com.vallevik.bali.ui.actionmode.UpdateItemHelper;
import com.vallevik.events.ActionListener;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class AdWebViewManager {
    public static final String TAG = AdWebViewManager.class.getName() + ": ";
    private Context context;
    /**
     * Index 0 is the least recently obtained view, which the reuse scan tries first.
     */
    public ArrayList<AdWebView> webViews;

    public AdWebViewManager(Context context) {
        this.context = context;
        this.webViews = new ArrayList<>();
    }

    /**
     * Returns null when the ad is marked for removal, when all pooled views are on screen, or when
     * creating a view throws, so callers must handle null. With keepPosition true, a found view
     * keeps its place in the order.
     */
    public final AdWebView obtainWebView(Ad ad, boolean keepPosition) {
        AdWebView adWebView;
        Iterator<AdWebView> it = this.webViews.iterator();
        while (it.hasNext()) {
            adWebView = it.next();
            if (adWebView.adId.equals(ad.id)) {
                Logger.debug(TAG + "Found existing WebView for adId = " + ad.id);
                if (!keepPosition) {
                    moveToEnd(adWebView);
                }
                return adWebView;
            }
        }
        // Reached only when no pooled view holds this ad. A marked ad gets no view and instead
        // triggers the scheduled removal of marked ads.
        if (ad.markedForRemoval) {
            removeMarkedAds();
            Logger.debug(TAG + "Will not allocate a WebView for adId = " + ad.id + " because will remove this previously loaded HTML ad");
            return null;
        } else if (this.webViews.size() >= 3) {
            // At most three WebViews are kept; reuse the oldest one that is not on screen
            int i = 0;
            while (true) {
                if (i >= this.webViews.size()) {
                    adWebView = null;
                    break;
                }
                adWebView = this.webViews.get(i);
                // A view that is only INVISIBLE still counts as on screen and is skipped.
                if (adWebView.getWindowVisibility() == View.GONE) {
                    Logger.debug(TAG + "Re-use oldest WebView at index " + i + " (was adId = " + adWebView.adId + ") for adId = " + ad.id);
                    break;
                }
                Logger.debug(TAG + "Cannot re-use old WebView at index " + i + " because currently on screen for adId = " + adWebView.adId);
                i++;
            }
            if (adWebView == null) {
                Logger.error(TAG + "Cannot allocate a WebView for adId = " + ad.id, new Object[0]);
                return null;
            }
            // The id is read before loadAd runs, so the scheduled report names the ad that last
            // held this view.
            String previousAdId = adWebView.adId;
            ActionListener.schedule(new WebViewReuseTask(this, previousAdId));
            adWebView.loadAd(ad);
            // Moving the view to the end before loading makes it count as the most recently used.
            moveToEnd(adWebView);
            loadHtmlAd(adWebView, ad);
            return adWebView;
        } else {
            Logger.debug(TAG + "Creating new WebView for adId = " + ad.id);
            try {
                adWebView = new AdWebView(this.context, ad);
            } catch (Exception e) {
                Logger.error(TAG + "Got exception when initializing AdWebView: " + e.getMessage(), new Object[0]);
                if (Alaska.getEventTracker() != null) {
                    Alaska.getEventTracker().countUnusualError(ErrorCode.BBMCH13683.toString());
                }
                return null;
            }
            this.webViews.add(adWebView);
            loadHtmlAd(adWebView, ad);
            return adWebView;
        }
    }

    private void loadHtmlAd(AdWebView adWebView, Ad ad) {
        RelativeLayout.LayoutParams layoutParams;
        // Without an active network, the ad is removed and the view is collapsed to zero size,
        // with no client or HTML set.
        if (((ConnectivityManager) this.context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo() == null) {
            Logger.error(TAG + "No connection. Cannot load html ad " + ad.id + ". Removing this ad", new Object[0]);
            List<String> adIds = new ArrayList<>();
            adIds.add(ad.id);
            AdUtils.removeAds(adIds);
            adWebView.setLayoutParams(new RelativeLayout.LayoutParams(0, 0));
            return;
        }
        String html = ad.properties.optString("html", "");
        int width = ad.properties.optInt("width", 0);
        int height = ad.properties.optInt("height", 0);
        // Missing HTML leaves the view without a touch listener or client, and its layout
        // unchanged.
        if (StringUtils.isNullOrEmpty(html)) {
            Logger.error(TAG + "Error setting up WebView for adId = " + ad.id + ". No html found", new Object[0]);
            return;
        }
        adWebView.setOnTouchListener(new AdTouchListener(this));
        adWebView.setWebViewClient(new AdWebViewClient(this, ad));
        adWebView.loadUrl("about:blank");
        new StringBuilder().append(TAG).append("Loading html ad with URL ").append(html);
        Logger.verbose();
        adWebView.removeAllViews();
        if (width <= 0 || height <= 0) {
            Logger.warn(TAG + "Warning setting up WebView for adId = " + ad.id + ". No or invalid expected dimensions. Will try to best fit");
            layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        } else {
            layoutParams = new RelativeLayout.LayoutParams(0, 0);
            // The spacing applies to both sides of the card, hence it is doubled.
            int margins = (((int) this.context.getResources().getDimension(R.dimen.updates_fragment_photo_margin_right)) + UpdateItemHelper.getCardSpacing(this.context)) * 2;
            DisplayMetrics displayMetrics = this.context.getResources().getDisplayMetrics();
            // Using the shorter screen side gives the same width in either orientation. For a
            // 320x50 ad on a 1080x1920 screen with margins of 48, availableWidth is 1032, height
            // is ceil(50*1032/320)=162, and the initial scale is ceil(1032*100/320)=323 percent.
            int availableWidth = Math.min(displayMetrics.widthPixels, displayMetrics.heightPixels) - margins;
            layoutParams.height = (int) Math.ceil((float) height * availableWidth / width);
            layoutParams.width = availableWidth;
            adWebView.setInitialScale((int) Math.ceil((float) availableWidth * 100.0 / (float) width));
        }
        adWebView.setLayoutParams(layoutParams);
        ProgressBar progressBar = new ProgressBar(this.context, null, android.R.attr.progressBarStyleSmall);
        progressBar.setVisibility(View.VISIBLE);
        progressBar.setId(R.id.ad_webview_progressbar);
        // onPageFinished removes this spinner once the real page loads.
        adWebView.addView(progressBar, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT) {
            {
                addRule(RelativeLayout.CENTER_IN_PARENT);
            }
        });
        adWebView.clearCache(true);
        adWebView.loadDataWithBaseURL("http://app.example", html, "text/html", "UTF-8", null);
    }

    private void moveToEnd(AdWebView adWebView) {
        // Detaching the view from its parent lets it be attached elsewhere, and removing then
        // re-adding it puts it at the end of the pool order.
        RelativeLayout relativeLayout = (RelativeLayout) adWebView.getParent();
        if (relativeLayout != null) {
            relativeLayout.removeView(adWebView);
        }
        this.webViews.remove(adWebView);
        this.webViews.add(adWebView);
    }

    public final void removeMarkedAds() {
        // Only schedules the removal; the marked ads are removed when RemoveMarkedAdsTask runs.
        ActionListener.schedule(new RemoveMarkedAdsTask(this));
    }
}
