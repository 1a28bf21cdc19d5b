/*
 * compute asks the model from Alaska.getBbmdsModel() for the ChannelInfo at the lobby's channel
 * URI.
 */
package com.vallevik.ui.activities;

import com.vallevik.Alaska;
import com.vallevik.events.BackgroundTask;
import com.vallevik.model.ChannelInfo;

/**
 * The lobby's channel.
 */
final class OwnedChannelTask extends BackgroundTask<ChannelInfo> {
    final OwnedChannelLobbyActivity activity;

    OwnedChannelTask(final OwnedChannelLobbyActivity activity) {
        this.activity = activity;
    }

    @Override
    protected final ChannelInfo compute() {
        return Alaska.getBbmdsModel().getChannel(this.activity.getChannelUri());
    }
}
