/*
 * On a click, starts ChannelStatsActivity with the lobby's current channel URI.
 */
package com.vallevik.ui.activities;

import android.content.Intent;
import android.view.View;

/**
 * Opens the owned channel's statistics.
 */
final class OwnedChannelStatsClickListener implements View.OnClickListener {
    final OwnedChannelLobbyActivity activity;

    OwnedChannelStatsClickListener(final OwnedChannelLobbyActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final View v) {
        final Intent intent = new Intent(this.activity, ChannelStatsActivity.class);
        // The channel is passed in the "bbm_channel_uri" extra.
        intent.putExtra("bbm_channel_uri", this.activity.getChannelUri());
        this.activity.startActivity(intent);
    }
}
