/*
 * Removes, in one call to AdUtils.removeAds, the ads in the ad queue that are marked for removal.
 */
package com.vallevik.util;

import com.vallevik.Alaska;
import com.vallevik.Logger;
import com.vallevik.ads.Ad;
import com.vallevik.ads.AdUtils;
import com.vallevik.events.ActionCondition;
import com.vallevik.observers.AdQueue;

import java.util.ArrayList;
import java.util.List;

final class RemoveMarkedAdsTask implements ActionCondition {
    final AdWebViewManager manager;

    RemoveMarkedAdsTask(AdWebViewManager adWebViewManager) {
        this.manager = adWebViewManager;
    }

    @Override
    public final boolean execute() {
        AdQueue queue = Alaska.getAdsModel().getAdQueue();
        // An empty queue gives false with nothing removed. Otherwise the task returns true, even
        // when no ad was marked and the id list passed on is empty.
        if (queue.isEmpty()) {
            return false;
        }
        List<String> adIds = new ArrayList<>();
        for (Ad ad : (List<Ad>) queue.get()) {
            if (ad.markedForRemoval) {
                adIds.add(ad.id);
            }
        }
        Logger.debug(AdWebViewManager.TAG + "Removing marked ads");
        AdUtils.removeAds(adIds);
        return true;
    }
}
