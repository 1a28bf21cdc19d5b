/*
 * Forces an ad request for the feed when ads are enabled and scrolling is off. It waits, returning
 * false, until six ad settings and the ad queue are known, then sends an AdSettingsChangedEvent to
 * the ads model. Without post prefetch it calls UpdatesFragment.checkAdRequest directly. With
 * prefetch it does so only when AdUtils.selectNextAd finds no ad in the queue, and in that case
 * also refreshes ads. The result gives true when a request was sent or not sent, and false on
 * TRY_AGAIN.
 */
package com.vallevik.ui.chats;

import com.vallevik.Alaska;
import com.vallevik.Logger;
import com.vallevik.ads.Ad;
import com.vallevik.ads.AdSettingsChangedEvent;
import com.vallevik.ads.AdUtils;
import com.vallevik.ads.BaseAdsModel;
import com.vallevik.events.ActionListener;
import com.vallevik.observers.AdQueue;
import com.vallevik.util.ServerResponse;
import com.vallevik.util.TriState;

import java.util.List;

/**
 * ForcedAdRequestMonitor: When ads are enabled and scrolling is disabled, this listener forces
 * an ad request if needed. With post ad prefetch enabled, it only does so when no unrendered ad
 * is available, and prefetches an ad in that case.
 */

final class ForcedAdRequestMonitor extends ActionListener {

    /** Controller */
    final UpdatesFragment controller;

    ForcedAdRequestMonitor(UpdatesFragment controller) {
        this.controller = controller;
    }

    @Override
    protected final boolean attempt() {
        ServerResponse adsEnabled = Alaska.getAdsModel().getGlobal("adsEnabled");
        ServerResponse enablePostAdPreFetch = Alaska.getAdsModel().getGlobal("enablePostAdPrefetch");
        ServerResponse postFrequency = Alaska.getAdsModel()
                .getGlobal("postFrequency");
        ServerResponse lastRequestedTime = Alaska.getAdsModel()
                .getGlobal("lastRequestedAd");
        ServerResponse scrollEnabled = Alaska.getAdsModel().getGlobal("scrollEnabled");
        ServerResponse adUISettings = Alaska.getAdsModel().getGlobal("adUISettings");
        
        AdQueue activeAdQueue = Alaska.getAdsModel().getAdQueue();

        // Every setting and the queue must be settled before acting; a MAYBE anywhere, or a
        // pending queue, returns false.
        if (enablePostAdPreFetch.exists == TriState.MAYBE
                || activeAdQueue.isPending()
                || postFrequency.exists == TriState.MAYBE
                || lastRequestedTime.exists == TriState.MAYBE
                || adsEnabled.exists == TriState.MAYBE
                || scrollEnabled.exists == TriState.MAYBE
                || adUISettings.exists == TriState.MAYBE) {
            return false;
        }

        final BaseAdsModel adsModel = Alaska.getAdsModel();
        // The event is sent on every pass that gets past the wait, before checking whether ads or
        // scrolling are on.
        adsModel.send(new AdSettingsChangedEvent());
        
        boolean isAdsEnabled = adsEnabled.json.optBoolean("value", false);
        boolean isScrollEnabled = scrollEnabled.json.optBoolean("value", false);
        // Requests are forced only with ads on and scrolling off. Missing values default to false,
        // so a false or absent adsEnabled ends the work with true.
        boolean tryToRequestAd = isAdsEnabled && !isScrollEnabled;

        boolean run = false;
        if (!tryToRequestAd) {
            return true;
        }

        boolean postPreFetchEnabled =  enablePostAdPreFetch.json.optBoolean("value", false);
        if (!postPreFetchEnabled) {
            // checkAdRequest works from postFrequency and lastRequestedAd. REQUEST_SENT returns
            // true at once, REQUEST_NOT_SENT returns true through run, and TRY_AGAIN returns
            // false.
            AdRequestState rval = UpdatesFragment.checkAdRequest(controller, postFrequency, lastRequestedTime);
            Logger.warn("Tried to force an ad with result=" + rval,
                                    UpdatesFragment.class,
                                    new Object[0]);

            switch (rval) {
                case REQUEST_SENT:
                    return true;
                case REQUEST_NOT_SENT:
                    run = true;
                    break;
                case TRY_AGAIN:
                    run = false;
                    break;
            }
        } else {
            List<Ad> activeAds = (List<Ad>) activeAdQueue.get();
            // A non-null result means an unrendered ad is already queued, so no request is forced
            // and true is returned.
            Ad newAd = AdUtils.selectNextAd(activeAds);

            if (newAd != null) {
                return true;
            }

            Logger.warn("Could not find an unrendered ad",
                                     UpdatesFragment.class,
                                     new Object[0]);
            
            AdRequestState rval = UpdatesFragment.checkAdRequest(controller, postFrequency, lastRequestedTime);
            Logger.warn("Tried to force an ad request with result="
                                     + rval,
                                     UpdatesFragment.class,
                                     new Object[0]);
            // Both non-sent outcomes start AdUtils.refreshAds with the controller context; only
            // TRY_AGAIN returns false.
            switch (rval) {
                case REQUEST_SENT:
                    return true;
                case REQUEST_NOT_SENT:
                    AdUtils.refreshAds(controller.context);
                    Logger.warn("Prefetched an ad since no unrendered ads",
                                             UpdatesFragment.class,
                                             new Object[0]);
                    run = true;
                    break;
                case TRY_AGAIN:
                    run = false;
                    AdUtils.refreshAds(controller.context);
                    Logger.warn("Prefetched an ad since no unrendered ads",
                                             UpdatesFragment.class,
                                             new Object[0]);
                    break;
            }
        }

        return run;
    }
}
