/*
 * Chooses the three featured channels to show in the updates feed and saves them, with their
 * timestamps, in preferences. It first reads five server config values and the featured channel
 * list. It returns false while any of these, or any stored channel, is still unknown, and true
 * once it has decided, saved or given up. Stored channels that no longer qualify are dropped. When
 * the saved choice is old enough, or activity is high, the whole set is redrawn at random from the
 * backend list, with channels the user does not subscribe to preferred.
 */
package com.vallevik.ui.chats;

import com.vallevik.Alaska;
import com.vallevik.Logger;
import com.vallevik.bali.ui.actionmode.FeedItem;
import com.vallevik.events.ActionListener;
import com.vallevik.observers.AdQueue;
import com.vallevik.model.ChannelInfo;
import com.vallevik.model.FeaturedChannel;
import com.vallevik.util.ServerResponse;
import com.vallevik.util.TriState;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * FeaturedChannelsMonitor
 * A listener that decides which channels are featured and stores them together with the
 * featured post times.
 */

final class FeaturedChannelsMonitor extends ActionListener {

    /** Controller */
    final UpdatesFragment controller;

    FeaturedChannelsMonitor(UpdatesFragment controller) {
        this.controller = controller;
    }

    @Override
    protected final boolean attempt() {
        // Each config value is a ServerResponse whose exists is YES, NO or MAYBE, and its setting
        // sits under the "value" key of its json.
        ServerResponse isFeaturedChannelEnable = Alaska.getAdsModel()
                .getGlobal("featuredChannelsFeedEnabled");
        ServerResponse highActivityFreq = Alaska.getAdsModel()
                .getGlobal("featuredChannelsFeedHighActivityFreq");
        ServerResponse highActiltyTimeFreq = Alaska.getAdsModel()
                .getGlobal("featuredChannelsFeedHighActivityTimeFreq");
        ServerResponse index = Alaska.getAdsModel()
                .getGlobal("featuredChannelsFeedIndex");
        ServerResponse lowActivityTimeFreq = Alaska.getAdsModel()
                .getGlobal("featuredChannelsFeedLowActivityTimeFreq");

        // Any MAYBE means the config is still unsettled, so false is returned to wait. The NO
        // check below applies only once all five are settled.
        if (isFeaturedChannelEnable.exists == TriState.MAYBE || highActivityFreq.exists == TriState.MAYBE
                || highActiltyTimeFreq.exists == TriState.MAYBE || index.exists == TriState.MAYBE
                || lowActivityTimeFreq.exists == TriState.MAYBE) {
            // Wait until the config is known
            return false;
        }
        if (isFeaturedChannelEnable.exists == TriState.NO || highActivityFreq.exists == TriState.NO
                || highActiltyTimeFreq.exists == TriState.NO || index.exists == TriState.NO
                || lowActivityTimeFreq.exists == TriState.NO) {
            // No point continuing if we know one of the conditions don't meet.
            Logger.warn("featured channel feed missing config");
            return true;
        }

        boolean enable = isFeaturedChannelEnable.json.optBoolean("value");
        int highActivityCount = highActivityFreq.json.optInt("value");
        // Both durations are multiplied by 1000 so that they compare with
        // System.currentTimeMillis, e.g. 3600 becomes 3,600,000.
        long highActivityDuration = highActiltyTimeFreq.json.optLong("value") * 1000;
        int insertPosition = index.json.optInt("value");
        long lowActivityDuration = lowActivityTimeFreq.json.optLong("value") * 1000;

        List<FeedItem> allUpdates = controller.allPostsObservable.getItems();

        int numItems = allUpdates.size();

        long currentTimeStamp = System.currentTimeMillis();
        // A zero here forces a fresh draw below. Otherwise it is the wall-clock time of the last
        // saved redraw, written at the end of this method.
        long lastFeaturedPostTime = Alaska.getPreferences().getUpdateFeaturedChannelLastUpdatedTimestamp();

        // A negative count, position or duration aborts with true. Zero is accepted, so a zero
        // lowActivityDuration redraws on any later pass at least a millisecond after the last
        // save.
        if (!enable) {
            Logger.warn("featured channel feed disabled but this should not be run");
            return true;
        } else if (highActivityCount < 0 || insertPosition < 0
                || highActivityDuration < 0 || lowActivityDuration < 0) {
            Logger.warn("featured channel feed config is wrong, aborting");
            return true;
        }

        AdQueue featuredChannels = controller.dataStore.queryFeaturedChannel();

        // An empty feed or a still-pending featured list means waiting. insertPosition must index
        // an existing update, e.g. index 5 needs at least 6 updates.
        if (featuredChannels.isPending() || numItems == 0) {
            return false;
        } else if (insertPosition >= numItems) {
            Logger.debug("featured channel feed not enough updates");
            // We need enough number of updates to put it in the right place
            return true;
        }

        if (featuredChannels.get().size() < 3) {
            // We need at least 3 featured channels
            Logger.warn("featured channel list is smaller than 3");
            return true;
        }

        // The saved set is checked one channel at a time. A channel is kept only if it exists, is
        // still in the backend list, and is neither hidden from updates nor blocked.
        Set<String> currentlyDisplayedChannelCandidate = Alaska.getPreferences()
                .getUpdateFeaturedChannelUris();
        Set<String> finalSetOfChannelsDisplayed = new HashSet<String>();

        List<String> featuredLists = new ArrayList<String>();
        boolean hasUnqualifiedChannel = false;

        // Collect the backend featured channel first
        for (FeaturedChannel candidate : (List<FeaturedChannel>) featuredChannels.get()) {
            featuredLists.add(candidate.uri);
        }

        // Verify the currently displayed channel against featured list and their own state
        for (String channelId : currentlyDisplayedChannelCandidate) {
            ChannelInfo channelInfo = controller.dataStore.getChannel(channelId);
            // One unknown channel stops the whole pass with false, so nothing is saved until every
            // stored channel has loaded.
            if (channelInfo.exists == TriState.MAYBE) {
                return false; // Need to wait.
            } else if (channelInfo.exists == TriState.NO) {
                hasUnqualifiedChannel = true;
                continue;
            }

            if (!featuredLists.contains(channelId)) {
                hasUnqualifiedChannel = true;
                continue;
            }
            if (channelInfo.hideUpdate || channelInfo.isBlocked) {
                hasUnqualifiedChannel = true;
                continue;
            }

            // we are still good
            finalSetOfChannelsDisplayed.add(channelId);
        }

        // High activity: the Nth update is newer than the last featured post
        boolean highActivity = numItems > highActivityCount
                ? allUpdates.get(highActivityCount).sortKey > lastFeaturedPostTime : false;
        // A redraw happens when nothing was saved yet, when the low-activity window has passed, or
        // when activity is high and the high-activity window has passed. Example: with high
        // 600,000 ms, low 3,600,000 ms and a last save 900,000 ms ago, a redraw happens only if
        // the update at highActivityCount is newer than that save.
        boolean resetToBackendSettings = false;
        long nextShowTimeStamp = 0;
        if (lastFeaturedPostTime == 0 || currentTimeStamp - lastFeaturedPostTime > lowActivityDuration
                || highActivity && currentTimeStamp - lastFeaturedPostTime > highActivityDuration) {
            resetToBackendSettings = true;
            // The next insert timestamp is one past the sortKey of the update at insertPosition,
            // e.g. sortKey 1000 gives 1001.
            nextShowTimeStamp = allUpdates.get(insertPosition).sortKey + 1;
        }
        if (!resetToBackendSettings && !hasUnqualifiedChannel) {
            // Nothing to change
            return true;
        }

        if (resetToBackendSettings) {
            // Whenever we change the featured channels, we start from scratch
            finalSetOfChannelsDisplayed = new HashSet<String>();
        }

        // lastShuffledItems holds the backend candidates not yet drawn. randomShuffledItems
        // collects drawn channels the user already subscribes to, used only as a fallback.
        List<String> randomShuffledItems = new ArrayList<String>();
        List<String> lastShuffledItems = new ArrayList<String>();

        for (FeaturedChannel candidate : (List<FeaturedChannel>) featuredChannels.get()) {
            lastShuffledItems.add(candidate.uri);
        }

        // Each drawn uri is removed from the candidates, so the loop ends by filling three or by
        // running out. Drawing a channel already kept is a no-op on the set.
        while (finalSetOfChannelsDisplayed.size() < 3) {

            if (lastShuffledItems.size() == 0) {
                // Ran out of candidates, fill up with the subscribed ones if there are enough
                int remaining = 3 - finalSetOfChannelsDisplayed.size();
                // The fallback takes the first subscribed channels in draw order. If too few were
                // drawn, nothing is saved and true ends the pass.
                if (remaining <= 3 && remaining >= 0 && randomShuffledItems.size() >= remaining) {
                    for (int i = 0; i < remaining; i++) {
                        finalSetOfChannelsDisplayed.add(randomShuffledItems.get(i));
                    }
                    break;
                }

                Logger.warn("Error in calculate featured channel post");
                return true;
            }

            // nextInt(size) yields 0 to size-1. A single candidate uses index 0.
            int randomIndex = lastShuffledItems.size() - 1 > 0 ? controller.random
                    .nextInt(lastShuffledItems.size()) : 0;

            String channelId = lastShuffledItems.get(randomIndex);
            // An unknown subscription state returns false before anything is saved, so the next
            // pass draws again from scratch.
            if (controller.dataStore.isChannelSubscribed(channelId) == TriState.MAYBE) {
                return false;
            } else if (controller.dataStore.isChannelSubscribed(channelId) == TriState.YES) {
                randomShuffledItems.add(channelId);
                lastShuffledItems.remove(channelId);
                continue;
            }

            finalSetOfChannelsDisplayed.add(channelId);
            lastShuffledItems.remove(channelId);
        }

        // Timestamps are rewritten only on a redraw, so replacing a disqualified channel keeps the
        // current window running.
        if (resetToBackendSettings) {
            Alaska.getPreferences().setUpdateFeaturedChannelLastInsertingTimestamp(nextShowTimeStamp);
            Alaska.getPreferences().setUpdateFeaturedChannelLastUpdatedTimestamp(System.currentTimeMillis());
        }
        Alaska.getPreferences().setUpdateFeaturedChannelUris(finalSetOfChannelsDisplayed);

        return true;
    }
}
