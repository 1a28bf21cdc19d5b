/*
 * Follows the ad last placed by scroll insertion, whose id the controller holds in requestId, and
 * decides when the next scroll insertion may run. It acts only when adsEnabled, scrollEnabled and
 * adUISettings all exist, the ad queue is loaded, and both flags are true. When that ad has been
 * rendered, has expired or is gone from the queue, requestId is cleared and pingListener is
 * triggered. A rendered ad also triggers contactListener first, while an unexpired unrendered ad
 * leaves everything unchanged.
 */
package com.vallevik.ui.chats;

import android.text.TextUtils;

import com.vallevik.Alaska;
import com.vallevik.Logger;
import com.vallevik.ads.Ad;
import com.vallevik.observers.AdQueue;
import com.vallevik.events.LifecycleListener;
import com.vallevik.util.ServerResponse;
import com.vallevik.util.TriState;

import java.util.List;

/**
 * LastPositionedAdMonitor: When scrolling has been enabled on the feed, this listener looks up
 * the ad that was last positioned by the scroll insertion and checks whether it has been
 * rendered or has expired. Once that is the case, or the ad can no longer be found, it triggers
 * the scroll insertion logic again.
 */

final class LastPositionedAdMonitor extends LifecycleListener {

    /** Controller */
    final UpdatesFragment controller;
    
    LastPositionedAdMonitor(UpdatesFragment controller) {
        this.controller = controller;
    }

    @Override
    protected final void onChanged() {
        ServerResponse adsEnabled = Alaska.getAdsModel().getGlobal("adsEnabled");
        ServerResponse scrollEnabled = Alaska.getAdsModel().getGlobal("scrollEnabled");
        ServerResponse adUISettings = Alaska.getAdsModel().getGlobal("adUISettings");
        
        AdQueue activeAdQueue = Alaska.getAdsModel().getAdQueue();
        
        // exists must be YES for all three, so a missing setting silently does nothing here.
        if (adsEnabled.exists == TriState.YES && !activeAdQueue.isPending() && scrollEnabled.exists == TriState.YES
                && adUISettings.exists == TriState.YES) {
            boolean isAdsEnabled = adsEnabled.json.optBoolean("value", false);
            boolean isScrollEnabled = scrollEnabled.json.optBoolean("value", false);
            boolean run = isAdsEnabled && isScrollEnabled;
            
            if (run) {
                // only check the ad that was last positioned.
                List<Ad> activeAds = (List<Ad>) activeAdQueue.get();
                
                boolean found = false;
                boolean run2 = true;
                
                for (Ad ad : activeAds) {
                    // TextUtils.equals treats two nulls as equal, so with requestId null only an
                    // ad with a null id matches. Otherwise the loop ends with found still false.
                    if (TextUtils.equals(controller.requestId, ad.id)) {
                        found = true;
                        
                        new StringBuilder("Scrolling LastPositionedAdMonitor is last positioned ad rendered ? ")
                                                                       .append(ad.rendered);
                        Logger.verbose();
                        new StringBuilder("Scrolling LastPositionedAdMonitor is last positioned ad expired time larger than current time? ")
                                                                                         .append(ad.expiryTime > System.currentTimeMillis() / 1000);
                        Logger.verbose();
                        // expiryTime is compared in seconds against the current time divided by
                        // 1000. For example, expiryTime 2000 against 1,500,000 ms gives 1500, so
                        // that ad is still live and nothing is triggered.
                        if (ad.rendered) {
                            run2 = true;
                            controller.requestId = null;
                            controller.contactListener.trigger();
                        } else if (ad.expiryTime > System.currentTimeMillis() / 1000) {
                            Logger.verbose();
                            run2 = false;
                        } else {
                            controller.requestId = null;
                            run2 = true;
                        }
                        
                        break;
                    }
                }
                
                // A missing ad is treated like a finished one: requestId is cleared so the next
                // insertion is not held back.
                if (!found) {
                    Logger.debug("Scrolling LastPositionedAdMonitor last ad not found");
                    controller.requestId = null;
                    run2 = true;
                }

                if (run2) {
                    Logger.info("Scrolling LastPositionedAdMonitor run a scroll insertion logic");
                    controller.pingListener.trigger();
                }
            }
        }
    }
}
