/*
 * Places the next queued ad into the feed while the user scrolls. It picks a feed index and asks
 * the ads model to reorder the ad to one below the sortKey of the post above that index. It waits
 * with false until four settings and the ad queue are known and the feed is non-empty, and returns
 * true when ads or scrolling are off. The scan starts scrollFrequency items above the last visible
 * row and counts plain posts, resetting the count at other ads and muted items. A placed ad's id
 * goes into controller.requestId, which also stops the same ad being placed twice.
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

/**
 * ScrollAndInsertMonitor: If scrolling is enabled, this listener inserts the next ad in the ad
 * queue into the list of posts to be displayed. Starting around the last visible position, it
 * looks for enough regular posts (based on the scroll frequency) to place the ad. The id of the
 * inserted ad is tracked so that the next insertion waits until that ad has been handled.
 */

final class ScrollAndInsertMonitor extends ActionListener {

    /** Controller */
    final UpdatesFragment controller;

    ScrollAndInsertMonitor(UpdatesFragment controller) {
        this.controller = controller;
    }
    
    @Override
    protected final boolean attempt() {
        ServerResponse adsEnabled = Alaska.getAdsModel().getGlobal("adsEnabled");
        ServerResponse scrollEnabled = Alaska.getAdsModel().getGlobal("scrollEnabled");
        ServerResponse scrollFrequency = Alaska.getAdsModel().getGlobal("scrollFrequency"); 
        ServerResponse adUISettings = Alaska.getAdsModel().getGlobal("adUISettings");
        
        AdQueue activeAdQueue = Alaska.getAdsModel().getAdQueue();
        
        List<FeedItem> allUpdates = controller.allPostsObservable.getItems();
        int size = allUpdates.size();
        
        if (adsEnabled.exists != TriState.MAYBE && scrollEnabled.exists != TriState.MAYBE
                && scrollFrequency.exists != TriState.MAYBE && adUISettings.exists != TriState.MAYBE
                && !activeAdQueue.isPending() && size != 0) {
            boolean isAdsEnabled = adsEnabled.json.optBoolean("value", false);
            boolean isScrollEnabled = scrollEnabled.json.optBoolean("value", false);
            boolean run = isAdsEnabled &&  isScrollEnabled;
            
            if (run) {
                List<Ad> activeAds = (List<Ad>) activeAdQueue.get();
                Ad newAd = AdUtils.selectNextAd(activeAds);

                boolean insertedAd = false;
                
                if (newAd == null) {
                    Logger.debug("Scrolling ScrollAndInsertMonitor no ad to add");
                }
                
                if (newAd != null) {
                    insertedAd = true;
                }
                
                // An ad whose id already equals requestId was placed earlier, so the pass ends
                // with true.
                if (insertedAd && TextUtils.equals(controller.requestId, newAd.id)) {
                    Logger.warn("Scrolling ScrollAndInsertMonitor We are adding same add that has already been added");
                    return true;
                }
                
                // n is the scroll frequency, and a missing value gives 0.
                int n = scrollFrequency.json.optInt("value", 0);

                int startFrom = 0;
                // The scan window runs 2n + 20 items past startFrom and grows by one for each
                // skipped item. For example, n 5 with last visible row 12 gives startFrom 8 and a
                // window ending at 38.
                int initialBlockSize = n * 2 + 20;
                boolean start = false;
                int finalBlockSize = initialBlockSize;
                int numberOfValidSpace = 0;
                int target = 0;
                int targetPosition = 0;
                boolean newBlock = false;
                startFrom = controller.feedsList.getLastVisiblePosition() + 1 - n;
                // Near the top the scan starts at 0 with start set, making the first target
                // lastVisible + n + 1, e.g. 8 for last visible 2 and n 5. After the first reset
                // the target falls back to 2n.
                if (startFrom < 0) {
                    startFrom = 0;
                    start = true;
                }
                finalBlockSize += startFrom;

                // The number of updates (without any ads) we will see between
                // ad insertions.
                if (start) {
                    target = controller.feedsList.getLastVisiblePosition() + n + 1;
                } else {
                    target = n * 2;   
                }

                Logger.debug("Scrolling ScrollAndInsertMonitor checking from " + startFrom);
                for (int i = startFrom; i >= 0 && i < size && i <= finalBlockSize; i++) {

                    Logger.verbose();
                    FeedItem item = allUpdates.get(i);
                    // Hidden items fall into three cases when an ad is queued. The ad being placed
                    // and non-ad, non-muted items are stepped over, which widens the window and
                    // sets newBlock. Another ad or a muted item resets the count to zero. With no
                    // queued ad, every hidden item resets the count.
                    if (UpdatesFragment.isHiddenItem(item)) {
                        if (insertedAd) {
                            if (!UpdatesFragment.isMutedItem(item)) {
                                if (UpdatesFragment.isSponsoredAd(item)) {
                                    SponsoredAdActionMode adItem = (SponsoredAdActionMode) item;
                                    if (TextUtils.equals(adItem.ad.id, newAd.id)) {
                                        Logger.verbose();
                                        finalBlockSize++; // Skip over the ad being inserted
                                        newBlock = true;
                                    } else {
                                        Logger.verbose();
                                        numberOfValidSpace = 0; // Start counting again
                                        if (start) {
                                            target = n * 2;
                                            start = false;
                                        }
                                    }
                                } else {
                                    Logger.verbose();
                                    finalBlockSize++; // Skip over this item
                                    newBlock = true;
                                }
                            } else {
                                Logger.verbose();
                                numberOfValidSpace = 0;
                                if (start) {
                                    target = n * 2;
                                    start = false;
                                }
                            }

                        } else {
                            Logger.verbose();
                            numberOfValidSpace = 0; // Start counting again
                            if (start) {
                                target = n * 2;
                                start = false;
                            }
                        }
                    } else {
                        numberOfValidSpace++; // For inserting only ads, we want to use
                        // numberOfValid updates
                        // found
                        new StringBuilder("Scrolling ScrollAndInsertMonitor found a valid item at ").append(i)
                              .append(" numberOfValidSpace is ")
                              .append(numberOfValidSpace);
                        Logger.verbose();
                    }

                    // When the count reaches target, the insert index is n - 1 rows back from i,
                    // and one further if an item was skipped. For example, i 20 and n 5 give 16,
                    // or 15 with newBlock.
                    if (numberOfValidSpace == target) {
                        targetPosition = i - n + 1;
                        if (newBlock == true) {
                            targetPosition = targetPosition - 1;
                        }

                        // Index 0 is excluded because the timestamp comes from the item above. The
                        // ad gets that item's sortKey minus one, e.g. 5000 becomes 4999.
                        if (targetPosition > 0 && targetPosition < size) {
                            if (insertedAd) {

                                long contentTimestamp = allUpdates.get(targetPosition-1).sortKey - 1;
                                Alaska.getAdsModel().requestOrderingChange(newAd.id, Long.toString(contentTimestamp)); 
                                controller.requestId = newAd.id;
                                Logger.info("Scrolling ScrollAndInsertMonitor Successfully inserted one ad at "
                                        + targetPosition);
                            } else {
                                // With no queued ad, an AdMob ad may fill the slot through
                                // positionAd when adUISettings enables it. Success counts a filled
                                // opportunity and returns true.
                                boolean enableAdMob = adUISettings.getValueJson().optBoolean(
                                        "enableAdMob", false);
                                long contentTimestamp = allUpdates.get(targetPosition-1).sortKey -1;
                                if (enableAdMob && UpdatesFragment.positionAd(contentTimestamp)) {
                                    Alaska.getEventTracker().countAdOpportunityFilled();
                                    return true;
                                }
                                new StringBuilder("Scrolling ScrollAndInsertMonitor Missed ad insert opportunity position=")
                                        .append(targetPosition)
                                        .append(" since no ad in cache");
                                Logger.verbose();
                            }

                            // A reached slot that AdMob did not fill is recorded as an
                            // opportunity. The result is true only when a queued ad was placed.
                            Alaska.getEventTracker().recordAdOpportunity(newAd);
                            return insertedAd;
                        }

                        // An index outside 1 to size - 1 ends the pass with true without placing
                        // anything.
                        Logger.warn("Scrolling ScrollAndInsertMonitor fatal logic failure");
                        return true;
                    }
                }

                // Leaving the window without reaching the target returns whether an ad was queued.
                return insertedAd;
            }

            return true;
        }
        
        // Unknown settings, a pending queue or an empty feed return false.
        return false;
    }
}
