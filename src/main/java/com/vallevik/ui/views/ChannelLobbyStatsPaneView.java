package com.vallevik.ui.views;

import android.content.Context;
import android.util.AttributeSet;

import com.vallevik.Alaska;
import com.vallevik.R;
import com.vallevik.events.BackgroundTask;
import com.vallevik.events.LifecycleListener;
import com.vallevik.model.ChannelStats;
import com.vallevik.util.TriState;

/**
 * Lobby pane for the channel's statistics; it shows the subscriber count.
 */
public final class ChannelLobbyStatsPaneView extends ChannelLobbyPaneView {
    public final BackgroundTask<ChannelStats> statsSource = new BackgroundTask<ChannelStats>() {
        @Override
        protected ChannelStats compute() {
            return Alaska.getBbmdsModel().getChannelStats(channelUri);
        }
    };

    public final LifecycleListener statsObserver = new ChannelLobbyStatsListener(this);

    public ChannelLobbyStatsPaneView(final Context context, final AttributeSet attrs) {
        super(context, attrs, R.string.channel_lobby_stats);
    }

    final void update() {
        final ChannelStats stats = statsSource.get();
        if (stats.exists == TriState.YES) {
            valueText.setText(getResources().getString(R.string.channel_lobby_subscribers, stats.subscriberCount));
        }
    }
}
