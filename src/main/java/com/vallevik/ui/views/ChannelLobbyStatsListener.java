/*
 * Updates a ChannelLobbyStatsPaneView each time this lifecycle listener reports a change through
 * onChanged, holding no state beyond the pane reference.
 */
package com.vallevik.ui.views;

import com.vallevik.events.LifecycleListener;

final class ChannelLobbyStatsListener extends LifecycleListener {
    final ChannelLobbyStatsPaneView pane;

    ChannelLobbyStatsListener(ChannelLobbyStatsPaneView channelLobbyStatsPaneView) {
        super((byte) 0);
        this.pane = channelLobbyStatsPaneView;
    }

    @Override
    public final void onChanged() {
        this.pane.update();
    }
}
