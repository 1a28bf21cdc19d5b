package com.vallevik.ui.chats;

import com.vallevik.events.LifecycleListener;

/**
 * Switches between the channel grid and the empty state as the local channels come and go.
 */
final class ChannelListObserver extends LifecycleListener {
    final MyChannelsFragment fragment;

    ChannelListObserver(MyChannelsFragment fragment) {
        super((byte) 0);
        this.fragment = fragment;
    }

    @Override
    protected final void onChanged() {
        MyChannelsFragment.updateEmptyState(this.fragment);
    }
}
