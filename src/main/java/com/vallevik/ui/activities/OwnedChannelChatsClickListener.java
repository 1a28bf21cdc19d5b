package com.vallevik.ui.activities;

import android.view.View;

import com.vallevik.util.ChannelHelper;

/**
 * Opens the owned channel's settings, where its chat hours are set.
 */
final class OwnedChannelChatsClickListener implements View.OnClickListener {
    final OwnedChannelLobbyActivity activity;

    OwnedChannelChatsClickListener(final OwnedChannelLobbyActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final View v) {
        ChannelHelper.openChannelSettings(this.activity, this.activity.getChannelUri());
    }
}
