package com.vallevik.ui.activities;

import android.view.View;

import com.vallevik.model.FlaggedChannelPost;
import com.vallevik.util.ChannelHelper;

/**
 * Opens the first reported post of the owned channel; does nothing while none is reported.
 */
final class OwnedChannelReportsClickListener implements View.OnClickListener {
    final OwnedChannelLobbyActivity activity;

    OwnedChannelReportsClickListener(final OwnedChannelLobbyActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final View v) {
        final FlaggedChannelPost post = this.activity.reportsPane.getFirstReportedPost();
        if (post != null) {
            ChannelHelper.openChannelPost(this.activity, post.id, post.channelUri, false);
        }
    }
}
