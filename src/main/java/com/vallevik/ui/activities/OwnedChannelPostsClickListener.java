/*
 * On a click, starts ViewOwnedChannelActivity with the lobby's current channel URI.
 */
package com.vallevik.ui.activities;

import android.content.Intent;
import android.view.View;

/**
 * Opens the owned channel's posts.
 */
final class OwnedChannelPostsClickListener implements View.OnClickListener {
    final OwnedChannelLobbyActivity activity;

    OwnedChannelPostsClickListener(final OwnedChannelLobbyActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final View v) {
        final Intent intent = new Intent(this.activity, ViewOwnedChannelActivity.class);
        // The activity that is started reads the channel from the "bbm_channel_uri" extra.
        intent.putExtra("bbm_channel_uri", this.activity.getChannelUri());
        this.activity.startActivity(intent);
    }
}
