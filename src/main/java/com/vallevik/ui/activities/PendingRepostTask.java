/*
 * Waits until the store can say whether the post's channel exists, then passes the stored repost
 * result to ChannelHelper.handleRepostIntent. execute returns false while the answer is MAYBE and
 * true once the intent has been handled.
 */
package com.vallevik.ui.activities;

import android.content.Intent;

import com.vallevik.events.ActionCondition;
import com.vallevik.model.ChannelInfo;
import com.vallevik.util.ChannelHelper;
import com.vallevik.util.TriState;

/**
 * A repost picked before the post's channel was known: handled once the channel is.
 */
final class PendingRepostTask implements ActionCondition {
    final ViewChannelPostActivity activity;
    final Intent data;

    PendingRepostTask(ViewChannelPostActivity activity, Intent data) {
        this.activity = activity;
        this.data = data;
    }

    @Override
    public final boolean execute() {
        ChannelInfo channel = this.activity.dataStore.getChannel(this.activity.getChannelUri());
        // Only MAYBE waits; a channel known not to exist (NO) still goes on to the handler.
        if (channel.exists == TriState.MAYBE) {
            return false;
        }
        ChannelHelper.handleRepostIntent(this.data, this.activity, channel);
        return true;
    }
}
