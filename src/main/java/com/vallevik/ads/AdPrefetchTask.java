package com.vallevik.ads;

import android.content.Context;

import com.vallevik.Alaska;
import com.vallevik.Logger;
import com.vallevik.events.ActionCondition;
import com.vallevik.observers.AdQueue;
import com.vallevik.util.ServerResponse;
import com.vallevik.util.TriState;

import java.util.List;

/**
 * Prefetches an ad once the prefetch and ads-enabled settings and the ad queue are available.
 *
 * Returns false while any of them is still pending and true once done; an ad is only requested
 * when ads and prefetching are enabled and no ad in the queue qualifies as the next ad.
 */
final class AdPrefetchTask implements ActionCondition {

    final boolean forceFetch;
    final String adId;
    final Context context;

    AdPrefetchTask(boolean forceFetch, Context context)
    {
        this.forceFetch = forceFetch;
        // The ad id is never set, so the request carries no cookie.
        this.adId = null;
        this.context = context;
    }

    @Override
    public final boolean execute()
    {
        // A forced fetch invalidates the ads model before the settings are read.
        if (forceFetch) {
            Alaska.getAdsModel().invalidate();
        }

        final ServerResponse prefetch = Alaska.getAdsModel().getGlobal("enablePostAdPrefetch");
        final ServerResponse adsEnabled = Alaska.getAdsModel().getGlobal("adsEnabled");
        final AdQueue adQueue = Alaska.getAdsModel().getAdQueue();

        // MAYBE means the setting is not known yet. Returning false reports the task as not done.
        if (prefetch.exists == TriState.MAYBE
                || adQueue.isPending()
                || adsEnabled.exists == TriState.MAYBE) {
            return false;
        }

        Alaska.getAdsModel().send(new AdSettingsChangedEvent());

        // With ads disabled, the task finishes without requesting anything.
        if (!adsEnabled.json.optBoolean("value", false)) {
            return true;
        }

        // With prefetch disabled, nothing is requested. A request is sent only when no queued ad
        // qualifies as next.
        if (prefetch.json.optBoolean("value", false)) {
            final Ad ad = AdUtils.selectNextAd((List<Ad>) adQueue.get());
            if (ad == null) {
                // Marked as a session-ready request, with no batch size and no cookie.
                AdUtils.requestPostAd(true, 0, adId, context);
                Logger.info("Trying to prefetch an ad");
            } else {
                return true;
            }
        }
        return true;
    }
}
