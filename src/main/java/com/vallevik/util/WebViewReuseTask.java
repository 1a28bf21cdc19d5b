package com.vallevik.util;

import com.vallevik.Alaska;
import com.vallevik.ads.Ad;
import com.vallevik.ads.AdEvent;
import com.vallevik.ads.AdPlacement;
import com.vallevik.ads.AdUtils;
import com.vallevik.events.ActionCondition;

/**
 * Scheduled when a pooled WebView is handed to another ad. Holds the id of the ad it served
 * before.
 */
final class WebViewReuseTask implements ActionCondition {
    final AdWebViewManager manager;
    final String adId;

    WebViewReuseTask(AdWebViewManager adWebViewManager, String adId) {
        this.manager = adWebViewManager;
        this.adId = adId;
    }

    // Reports the ad that previously held the reused WebView; returns false while its exists is still MAYBE
    @Override
    public final boolean execute() {
        Ad ad = Alaska.getAdsModel().getAd(this.adId);
        if (ad.exists == TriState.MAYBE) {
            return false;
        }
        // Tracked unless exists is NO (MAYBE returned above). Ads with ready JS use the JS
        // tracking path.
        if (ad.exists != TriState.NO) {
            if (!AdUtils.hasReadyJs(ad)) {
                Alaska.getAdsModel().deviceInfo.recordNonVideoAction(ad, AdEvent.LoadedAndRemovable, AdPlacement.Banner);
            } else {
                Alaska.getAdsModel().deviceInfo.recordVideoAction(ad, AdEvent.LoadedAndRemovable, AdPlacement.Banner);
            }
        }
        return true;
    }
}
