/*
 * A BackgroundTask queries the model for the channel's statistics, and statsObserver is a
 * ChannelLobbyStatsListener built with this pane. update writes the subscriber count into the
 * value line. A tap on that line opens ChannelSubscribersActivity with the channel URI as the
 * extra bbm_channel_uri.
 */
package com.vallevik.ui.views;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;

import com.vallevik.Alaska;
import com.vallevik.R;
import com.vallevik.events.BackgroundTask;
import com.vallevik.events.LifecycleListener;
import com.vallevik.model.ChannelStats;
import com.vallevik.ui.activities.ChannelSubscribersActivity;
import com.vallevik.util.TriState;

/**
 * Lobby pane for the channel's statistics; it shows the subscriber count, which opens the list of
 * the subscribers.
 */
public final class ChannelLobbyStatsPaneView extends ChannelLobbyPaneView {
    public final BackgroundTask<ChannelStats> statsSource = new BackgroundTask<ChannelStats>() {
        @Override
        protected ChannelStats compute() {
            // Queries by the URI set through setChannel, so that must be called before the task
            // runs.
            return Alaska.getBbmdsModel().getChannelStats(channelUri);
        }
    };

    public final LifecycleListener statsObserver = new ChannelLobbyStatsListener(this);

    public ChannelLobbyStatsPaneView(final Context context, final AttributeSet attrs) {
        super(context, attrs, R.string.channel_lobby_stats);
        // Only the value line takes this click, not the whole pane. The URI is read at tap time,
        // so a later setChannel is honored.
        valueText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(final View view) {
                getContext().startActivity(new Intent(getContext(), ChannelSubscribersActivity.class)
                        .putExtra("bbm_channel_uri", channelUri));
            }
        });
    }

    final void update() {
        final ChannelStats stats = statsSource.get();
        // Text is written only when the stats exist; otherwise the previous text stays.
        if (stats.exists == TriState.YES) {
            valueText.setText(getResources().getString(R.string.channel_lobby_subscribers, stats.subscriberCount));
        }
    }
}
