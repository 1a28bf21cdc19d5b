/*
 * Decides, while the feed scrolls, whether to request another batch of ads. It reads six server ad
 * settings and the ad queue from the ads model, plus the fragment's post list and feed list view.
 * A batch is requested only when every setting exists, ads and scroll ads are both enabled, there
 * are posts, few enough active ads remain, and a long enough run of non-hidden feed items lies
 * near the visible rows.
 */
package com.vallevik.ui.chats;

import com.vallevik.Alaska;
import com.vallevik.Logger;
import com.vallevik.ads.AdUtils;
import com.vallevik.bali.ui.actionmode.FeedItem;
import com.vallevik.observers.AdQueue;
import com.vallevik.events.ActionListener;
import com.vallevik.util.ServerResponse;
import com.vallevik.util.TriState;

import java.util.List;

final class ScrollAdInserter extends ActionListener {
    final UpdatesFragment fragment;
    
    ScrollAdInserter(UpdatesFragment updatesFragment) {
        this.fragment = updatesFragment;
    }
    
    @Override // com.vallevik.events.ActionListener
    protected final boolean attempt() {
        // Each setting is a server response whose json carries a "value" field, and its existence
        // is checked as a TriState before any value is read.
        ServerResponse enabledResponse = Alaska.getAdsModel().getGlobal("adsEnabled");
        ServerResponse enabledResponse1 = Alaska.getAdsModel().getGlobal("scrollEnabled");
        ServerResponse serverResponse = Alaska.getAdsModel().getGlobal("scrollBatchSize");
        ServerResponse serverResponse1 = Alaska.getAdsModel().getGlobal("scrollFrequency");
        ServerResponse serverResponse2 = Alaska.getAdsModel().getGlobal("scrollUnrenderedFetchThreshold");
        ServerResponse serverResponse3 = Alaska.getAdsModel().getGlobal("scrollOpenSpaceFetchThreshold");
        AdQueue adQueue = Alaska.getAdsModel().getAdQueue();
        // An empty ad queue or any missing setting ends the attempt without a request.
        if(enabledResponse.exists == TriState.YES && !adQueue.isEmpty()) {
            if(enabledResponse1.exists == TriState.YES) {
                if(serverResponse.exists == TriState.YES) {
                    if(serverResponse1.exists == TriState.YES) {
                        if(serverResponse2.exists == TriState.YES) {
                            if(serverResponse3.exists == TriState.YES) {
                                // Absent value fields default to false or 0.
                                boolean enabled = enabledResponse.json.optBoolean("value", false);
                                boolean scrollingEnabled = enabledResponse1.json.optBoolean("value", false);
                                int batchSize = serverResponse.json.optInt("value", 0);
                                int adFetchFrequency = serverResponse1.json.optInt("value", 0);
                                int cellsAllocationForOpenSpaceFetch = serverResponse3.json.optInt("value", 0);
                                int scrollingMinimumBuffer = serverResponse2.json.optInt("value", 0);
                                List all = this.fragment.allPostsObservable.getItems();
                                int size = all.size();
                                if(enabled && scrollingEnabled && size > 0) {
                                    List unRenderedAds = AdUtils.filterActiveAds(adQueue.get());
                                    Logger.debug("Scrolling mBatchRequestMonitor ready to insert ad size is " + unRenderedAds.size());
                                    // A refill happens only when the active ads in the queue
                                    // number no more than the unrendered threshold; for example,
                                    // threshold 2 with 3 active ads skips the request.
                                    if(unRenderedAds.size() <= scrollingMinimumBuffer) {
                                        // The scan starts one frequency length before the row
                                        // after the last visible one; for example, last visible 10
                                        // and frequency 4 start at 7.
                                        int index = this.fragment.feedsList.getLastVisiblePosition() + 1 - adFetchFrequency;
                                        boolean openSpace;
                                        // A negative start means the top of the list is within
                                        // range. This open-space case clamps the start to 0.
                                        if(index < 0) {
                                            openSpace = true;
                                            index = 0;
                                        }
                                        else {
                                            openSpace = false;
                                        }

                                        // This is the inclusive upper bound of the scan: start
                                        // plus the open-space allowance plus one frequency. For
                                        // example, start 7, allowance 5 and frequency 4 scan up to
                                        // index 16, also capped by the list size.
                                        int maxIndexWithinOpenSpace = index + cellsAllocationForOpenSpaceFetch + adFetchFrequency;
                                        // In open space the run must cover every row through the
                                        // last visible one plus a frequency (last visible 2 and
                                        // frequency 4 need 7). Otherwise it needs two frequencies
                                        // (8 for frequency 4).
                                        int requiredValidSpace = openSpace ? this.fragment.feedsList.getLastVisiblePosition() + adFetchFrequency + 1 : adFetchFrequency * 2;
                                        Logger.debug("Scrolling BatchRequestMonitor checking from " + index);
                                        // Count consecutive shown feed items; once enough are found, request a new batch of ads
                                        int validSpace = 0;
                                        for(; index < size && index <= maxIndexWithinOpenSpace; index++) {
                                            Logger.verbose();
                                            // A hidden item breaks the run and resets the count.
                                            // The first break in open space also switches the
                                            // requirement to the ordinary two-frequency length for
                                            // the rest of the scan.
                                            if(UpdatesFragment.isHiddenItem((FeedItem)all.get(index))) {
                                                Logger.verbose();
                                                if(openSpace) {
                                                    requiredValidSpace = adFetchFrequency * 2;
                                                    openSpace = false;
                                                    validSpace = 0;
                                                }
                                                else {
                                                    validSpace = 0;
                                                }
                                            }
                                            else {
                                                validSpace++;
                                                new StringBuilder("Scrolling BatchRequestMonitor found a valid item at ").append(index).append(" numberOfValidSpace is ").append(validSpace);
                                                Logger.verbose();
                                                // The first run that reaches exactly the requirement
                                                // sends one request for batchSize ads with the
                                                // fragment's session id and ends the scan.
                                                if(validSpace == requiredValidSpace) {
                                                    AdUtils.requestAdBatch(batchSize, this.fragment.sessionId, this.fragment.context);
                                                    Logger.info("Scrolling BatchRequestMonitor batch request sent");
                                                    return true;
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        // True is returned whether or not a request was sent.
        return true;
    }
}
