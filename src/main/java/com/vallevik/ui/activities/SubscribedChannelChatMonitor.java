/*
 * Reads the activity's channel observable on each attempt and returns false while existence is
 * still MAYBE, which leaves the check pending. Once existence is settled it asks ChannelHelper for
 * the chat and returns true.
 */
package com.vallevik.ui.activities;

import com.vallevik.events.ActionListener;
import com.vallevik.model.ChannelInfo;
import com.vallevik.util.ChannelHelper;
import com.vallevik.util.TriState;

/**
 * Opens a chat with the channel owner once the channel is known, then stops.
 */
final class SubscribedChannelChatMonitor extends ActionListener {
    final ViewSubscribedChannelActivity activity;

    SubscribedChannelChatMonitor(final ViewSubscribedChannelActivity activity) {
        this.activity = activity;
    }

    @Override
    protected final boolean attempt() {
        final ChannelInfo channel = this.activity.channelObservable.get();
        if (channel.exists == TriState.MAYBE) {
            return false;
        }
        // Reached for both YES and NO, since only MAYBE returns early.
        ChannelHelper.requestChat(channel, this.activity);
        return true;
    }
}
