/*
 * Records a Browsed event for a banner ad after the user opens a link from its WebView, once the
 * ad's existence is decided.
 */
package com.vallevik.util;

import com.vallevik.Alaska;
import com.vallevik.ads.Ad;
import com.vallevik.ads.AdEvent;
import com.vallevik.ads.AdPlacement;
import com.vallevik.ads.AdUtils;
import com.vallevik.events.ActionCondition;

final class BrowsedAdTask implements ActionCondition {
    final AdWebViewClient client;

    BrowsedAdTask(AdWebViewClient adWebViewClient) {
        this.client = adWebViewClient;
    }

    @Override
    public final boolean execute() {
        // The ad is looked up fresh by id, because whether it exists may have changed since the client
        // was created.
        Ad ad = Alaska.getAdsModel().getAd(this.client.ad.id);
        // Returns false while existence is undecided. Once it is decided, the task returns true
        // and records the event only for YES, through the video path when the ad has ready JS.
        if (ad.exists == TriState.MAYBE) {
            return false;
        }
        if (ad.exists == TriState.YES) {
            if (!AdUtils.hasReadyJs(ad)) {
                Alaska.getAdsModel().deviceInfo.recordNonVideoAction(ad, AdEvent.Browsed, AdPlacement.Banner);
            } else {
                Alaska.getAdsModel().deviceInfo.recordVideoAction(ad, AdEvent.Browsed, AdPlacement.Banner);
            }
        }
        return true;
    }
}
