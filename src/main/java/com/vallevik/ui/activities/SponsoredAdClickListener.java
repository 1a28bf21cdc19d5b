/*
 * Routes a tap on a sponsored ad according to its display state. Nothing happens while adData is
 * null.
 */
package com.vallevik.ui.activities;

import android.view.View;

import com.vallevik.Logger;
import com.vallevik.ads.AdDisplayType;
import com.vallevik.ads.AdUtils;

final class SponsoredAdClickListener implements View.OnClickListener {
    final SponsoredAdActivity activity;

    SponsoredAdClickListener(SponsoredAdActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        if (this.activity.adData != null) {
            String interstitialBrowseUrl = this.activity.adData.properties.optString("interstitialBrowseUrl");
            int displayState = AdUtils.getDisplayState(this.activity.adData);
            // The creative variant only opens the URL and keeps the activity open.
            if (displayState == AdDisplayType.POST_DISPLAY_CREATIVE) {
                AdUtils.openAdUrl(this.activity.adData, interstitialBrowseUrl, AdUtils.INTERSTITIAL_CONTEXT);
                return;
            } else if (displayState == AdDisplayType.INVITE_DISPLAY) {
                AdUtils.openAdUrl(this.activity.adData, interstitialBrowseUrl, AdUtils.INTERSTITIAL_CONTEXT);
                AdUtils.insertAd(this.activity.adId);
                this.activity.finish();
                return;
            } else if (displayState == AdDisplayType.INVITE_CHANNEL || displayState == AdDisplayType.POST_CHANNEL) {
                if (displayState == AdDisplayType.INVITE_CHANNEL) {
                    Logger.info("Sponsored invite clicked, do nothing");
                } else {
                    Logger.info("Sponsored post clicked, do nothing");
                }
                return;
            } else if (displayState == AdDisplayType.POST_DISPLAY) {
                Logger.error("Sponsored Ad, DisplayNoInterstitialAd type handled", new Object[0]);
                return;
            }
            // Reached for any display state not matched above.
            Logger.error("Sponsored Ad activity, unspecific type handled", new Object[0]);
        }
    }
}
