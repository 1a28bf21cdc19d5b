package com.vallevik.ui.activities;

import com.vallevik.events.LifecycleListener;
import com.vallevik.model.ChannelInfo;
import com.vallevik.util.TriState;

/**
 * Refreshes the menu whenever the channel changes, and closes the screen once the user is no longer
 * subscribed.
 */
final class SubscribedChannelStateListener extends LifecycleListener {
    final ViewSubscribedChannelActivity activity;

    SubscribedChannelStateListener(final ViewSubscribedChannelActivity activity) {
        super((byte) 0);
        this.activity = activity;
    }

    @Override
    protected final void onChanged() {
        final ChannelInfo channel = this.activity.channelObservable.get();
        if (channel.exists == TriState.YES && !channel.isSubscribed) {
            this.activity.finish();
            return;
        }
        this.activity.invalidateOptionsMenu();
    }
}
