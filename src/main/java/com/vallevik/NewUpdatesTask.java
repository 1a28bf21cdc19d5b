/*
 * Computes the updates badge in the background by adding new recent channel posts to unread feed
 * items from other users. It stores the feed item count for analytics. When either model is null,
 * it returns an unflagged badge of 0.
 */
package com.vallevik;

import android.content.SharedPreferences;
import android.text.TextUtils;

import com.vallevik.events.BackgroundTask;
import com.vallevik.model.BbmdsModel;
import com.vallevik.model.ContactEventType;
import com.vallevik.model.FeedItem;
import com.vallevik.model.RecentChannelPosts;
import com.vallevik.notification.NotificationBadge;
import com.vallevik.observers.AdQueue;

import java.util.List;

public final class NewUpdatesTask extends BackgroundTask {
    final NotificationCounts owner;

    public NewUpdatesTask(NotificationCounts owner) {
        this.owner = owner;
    }

    @Override
    protected final Object compute() {
        if (this.owner.messaging == null || this.owner.settings == null) {
            return new NotificationBadge(false, 0);
        }
        // Either new-update global being true sets the flag.
        boolean hasNewUpdate = this.owner.messaging.getGlobal("hasNewUpdate").json.optBoolean("value", false) || this.owner.messaging.getGlobal("hasNewChannelUpdate").json.optBoolean("value", false);
        BbmdsModel bbmdsModel = this.owner.messaging;
        int count = 0;
        // Channel posts count only when status checks are allowed and the query has finished; a
        // pending result counts as 0.
        if (bbmdsModel.isStatusAllowedCheck()) {
            AdQueue channelItems = bbmdsModel.queryRecentChannelPosts();
            if (!channelItems.isPending()) {
                int newChannelPosts = 0;
                for (RecentChannelPosts channelItem : (List<RecentChannelPosts>) channelItems.get()) {
                    newChannelPosts = channelItem.isNew ? newChannelPosts + 1 : newChannelPosts;
                }
                count = newChannelPosts;
            }
        }
        BbmdsModel bbmdsModel2 = this.owner.messaging;
        int i4 = count;
        int newFeedItems = 0;
        // Skip own items, read items and personal message changes without text
        for (FeedItem feedItem : (List<FeedItem>) (List) bbmdsModel2.queryRecentUpdate().get()) {
            // Own items are recognised by matching the user id source against the item's userUri.
            if (!(bbmdsModel2.getUserIdSource().equals(feedItem.userUri) || feedItem.read || (feedItem.type == ContactEventType.PersonalMessage && TextUtils.isEmpty(feedItem.value)))) {
                newFeedItems++;
            }
        }
        count = i4 + newFeedItems;
        // The flag shows only when something is counted. For example, 2 new posts and 0 feed items
        // with the flag true give a flagged badge of 2, while a count of 0 always gives false.
        boolean showBadge = count > 0 ? hasNewUpdate : false;
        SharedPreferences.Editor edit = Alaska.getDefaultSharedPreferences().edit();
        // Only feed items are stored here; channel posts are left out of this analytics number.
        edit.putInt("mixpanel_number_of_new_updates", newFeedItems);
        edit.apply();
        return new NotificationBadge(showBadge, count);
    }
}
