package com.vallevik.ui.activities;

import com.vallevik.Alaska;
import com.vallevik.R;
import com.vallevik.events.LifecycleListener;
import com.vallevik.model.ChannelInfo;
import com.vallevik.util.TriState;

/**
 * Keeps the previewed channel on the activity once it is known, with its uri as the cookie of the
 * join request, and covers the preview with a message when the channel is restricted or the user
 * is blocked from it.
 */
final class PreviewChannelObserver extends LifecycleListener {
    final PreviewChannelActivity activity;

    PreviewChannelObserver(PreviewChannelActivity activity) {
        this.activity = activity;
    }

    @Override
    protected final void onChanged() {
        ChannelInfo channel = Alaska.getBbmdsModel().getChannel(activity.getChannelUri());
        if (channel.exists != TriState.YES) {
            return;
        }
        activity.channel = channel;
        activity.channelUri2 = channel.uri;
        if (channel.restricted) {
            activity.showProfileOverlay(activity.getString(R.string.channel_restricted));
        } else if (channel.isBlocked) {
            activity.showProfileOverlay(activity.getString(R.string.channel_blocked_overlay_msg));
        }
    }
}
