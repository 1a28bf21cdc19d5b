/*
 * Places the next queued ad as the second or third feed item, chosen at random, by reordering it
 * to a timestamp one below the item above that slot. When no ad is queued it offers the slot to
 * AdMob instead. It waits with false until the ad queue and four settings are known, and ends with
 * true when ads are off. The slot is used only if, counting from the top, n posts older than that
 * timestamp appear before any blocking hidden item. With scrolling on, the list must also be at
 * its top, a failed attempt hands over to adListener, and a placed ad's id goes into requestId.
 */
package com.vallevik.ui.chats;

import android.text.TextUtils;

import com.vallevik.Alaska;
import com.vallevik.Logger;
import com.vallevik.ads.Ad;
import com.vallevik.ads.AdUtils;
import com.vallevik.bali.ui.actionmode.FeedItem;
import com.vallevik.bali.ui.actionmode.SponsoredAdActionMode;
import com.vallevik.events.ActionListener;
import com.vallevik.observers.AdQueue;
import com.vallevik.util.ServerResponse;
import com.vallevik.util.TriState;

import java.util.List;
import java.util.Random;

/**
 * SponsoredPostRepositionMonitor: This listener inserts the next unrendered ad at position 2 or 3
 * of the feed once enough older posts exist, or an AdMob ad when no ad is cached. When scrolling
 * is enabled and no ad is left, it triggers the scroll logic.
 */

final class SponsoredPostRepositionMonitor extends ActionListener {

    /** Controller */
    final UpdatesFragment controller;

    SponsoredPostRepositionMonitor(UpdatesFragment controller) {
        this.controller = controller;
    }

    @Override
    protected final boolean attempt() {
        ServerResponse adsEnabled = Alaska.getAdsModel().getGlobal("adsEnabled");
        ServerResponse postFrequency = Alaska.getAdsModel().getGlobal("postFrequency");
        ServerResponse scrollEnabled = Alaska.getAdsModel().getGlobal("scrollEnabled");
        ServerResponse adUISettings = Alaska.getAdsModel().getGlobal("adUISettings");

        AdQueue activeAdQueue = Alaska.getAdsModel().getAdQueue();

        if (activeAdQueue.isPending() || postFrequency.exists == TriState.MAYBE
                || adsEnabled.exists == TriState.MAYBE
                || scrollEnabled.exists == TriState.MAYBE || adUISettings.exists == TriState.MAYBE) {
            return false;
        }

        boolean isAdsEnabled = adsEnabled.json.optBoolean("value", false);
        if (!isAdsEnabled) {
            return true;
        } else {
            boolean isScrollEnabled = scrollEnabled.json.optBoolean("value", false);

            List<Ad> activeAds = (List<Ad>) activeAdQueue.get();
            Ad ad = AdUtils.selectNextAd(activeAds);

            // With scrolling on and nothing queued, contactListener is triggered, and the AdMob
            // path below still runs.
            if (ad == null && isScrollEnabled) {
                controller.contactListener.trigger();
            }

            boolean insertedAd = false;

            if (ad != null) {
                insertedAd = true;
            }

            int targetPosition = 0;
            List<FeedItem> allUpdates = controller.allPostsObservable.getItems();

            int size = allUpdates.size();

            Random rn = controller.random;
            // nextInt(2) gives 0 or 1, so the 0-based targetPosition is 1 or 2 and is logged as 2
            // or 3.
            targetPosition = 1 + rn.nextInt(2); // target position will be 2 or 3
            Logger.warn("Target position for unrendered ad is " + (targetPosition+1), UpdatesFragment.class, new Object[0]);

            // targetPosition is already 0 indexed now
            if (size <= 0 || postFrequency.exists != TriState.YES) {
                // An empty feed or a postFrequency that is not YES returns false.
                return false;
            }
            int n = postFrequency.json.optInt("value", 0);

            boolean canInsertTwo = false;
            // The feed needs at least n + targetPosition items, e.g. n 4 and targetPosition 2 need
            // 6.
            canInsertTwo = (size >= n + targetPosition) ? true : false; // We need at least the
                                                                        // timestamp at targeted position -1;

            boolean existUpdates = false;

            long contentTimestamp = 0;
            if (canInsertTwo) {
                canInsertTwo = false;
                // The insert timestamp is one below the sortKey of the item just above the slot,
                // e.g. 8000 gives 7999. The loop then counts only posts below that timestamp and
                // skips newer ones.
                contentTimestamp = allUpdates.get(targetPosition - 1).sortKey - 1;
                Logger.info("Inserting Time stamp is " + contentTimestamp, UpdatesFragment.class, new Object[0]);

                int validUpdates = 0;
                for (int i = 0; i < size; i++) {
                    existUpdates = true;
                    FeedItem item = allUpdates.get(i);
                    // A hidden item stops the count unless an ad is queued and the item is either
                    // that same ad or neither muted nor another ad.
                    if (UpdatesFragment.isHiddenItem(item)) {
                        if (!insertedAd) {
                            break;
                        }
                        if (!UpdatesFragment.isMutedItem(item)) {
                            if (UpdatesFragment.isSponsoredAd(item)) {
                                SponsoredAdActionMode adItem = (SponsoredAdActionMode) item;
                                if (!TextUtils.equals(adItem.ad.id, ad.id)) {
                                    // another ad is already placed here
                                    break;
                                }
                            }
                        } else {
                            break;
                        }
                    } else if (item.sortKey < contentTimestamp) {
                        new StringBuilder("Found valid update at position = ").append(i + 1);
                        Logger.verbose();
                        validUpdates++;                        
                        Logger.verbose();
                    } else {
                        new StringBuilder("Skipping update at position = ").append(i + 1)
                        .append(" with time stamp ")
                        .append(item.sortKey);
                        Logger.verbose();
                    }
                    if (validUpdates == n) {
                        canInsertTwo = true;
                        break;
                    }
                   
                }
            }

            // Failing to qualify, or scrolling on while the list is not at its top, returns false.
            // The exception is a queued ad with scrolling on after the count loop has run: then
            // adListener is triggered and true is returned.
            if (!canInsertTwo || (isScrollEnabled && controller.feedsList.getFirstVisiblePosition() != 0)) {
                if (!insertedAd) {
                    return false;
                }
                if (!isScrollEnabled) {
                    return false;
                }
                if (!existUpdates) {
                    return false;
                }
                Logger.debug("Scroll SponsoredPostRepositionMonitor tried to insert 2/3 but failed");
                controller.adListener.trigger();
                return true;
            }

            if (insertedAd) {
                // The timestamp is passed as a string. With scrolling on, the id is kept in
                // requestId and adListener is triggered to follow it.
                Alaska.getAdsModel().requestOrderingChange(ad.id, Long.toString(contentTimestamp));
                Logger.info("Scrolling SponsoredPostRepositionMonitor inserted the 2/3 with timestamp "
                        + contentTimestamp);

                if (isScrollEnabled) {
                    controller.requestId = ad.id;
                    controller.adListener.trigger();
                }
            } else {
                // With no queued ad, positionAd may fill the slot when adUISettings enables AdMob.
                // Success counts a filled opportunity and returns true.
                boolean enableAdMob =
                        adUISettings.getValueJson().optBoolean("enableAdMob",
                                                    false);
                if (enableAdMob
                        && UpdatesFragment.positionAd(contentTimestamp)) {
                    Alaska.getEventTracker().countAdOpportunityFilled();
                    return true;
                } else {
                    Logger.info("Scrolling SponsoredPostRepositionMonitor Missed ad insert opportunity since no ad in cache");
                }
            }

            // Reaching here records an opportunity; the result is true only when a queued ad was
            // placed.
            Alaska.getEventTracker().recordAdOpportunity(ad);

            return insertedAd;
        }
    }
}
