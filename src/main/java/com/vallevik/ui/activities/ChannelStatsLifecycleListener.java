package com.vallevik.ui.activities;

import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.vallevik.Alaska;
import com.vallevik.R;
import com.vallevik.events.ActionListener;
import com.vallevik.model.ChannelInfo;
import com.vallevik.ui.ArrayAdapterSpinner;
import com.vallevik.ui.SpinnerSelectionListener;
import com.vallevik.util.TriState;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Waits for the channel, then sets up the statistics screen (percentages, join methods and the
 * period spinner) and starts loading the statistics of the selected period. A channel that is gone
 * shows the removed overlay instead.
 */
final class ChannelStatsLifecycleListener extends ActionListener {
    final ChannelStatsActivity activity;

    ChannelStatsLifecycleListener(final ChannelStatsActivity activity) {
        this.activity = activity;
    }

    @Override
    protected final boolean attempt() {
        final ChannelInfo channel = Alaska.getBbmdsModel().getChannel(this.activity.getChannelUri());
        if (channel.exists == TriState.MAYBE) {
            return false;
        }
        if (channel.exists == TriState.NO) {
            this.activity.finishActivity();
            return true;
        }
        this.activity.hypeText = (TextView) this.activity.findViewById(R.id.channel_stats_hype);
        this.activity.visitText = (TextView) this.activity.findViewById(R.id.channel_stats_visit);
        this.activity.commentText = (TextView) this.activity.findViewById(R.id.channel_stats_comment);

        this.activity.joinMethodsAdapter = new JoinMethodsAdapter(this.activity);
        ((ListView) this.activity.findViewById(R.id.join_methods)).setAdapter(this.activity.joinMethodsAdapter);

        // The spinner shows the periods by name, in the order of ChannelStatsActivity.periodLabels.
        this.activity.periodAdapter = new ArrayAdapterSpinner(this.activity,
                this.activity.getString(R.string.channel_stats_period), new ArrayList<String>(Arrays.asList(
                        this.activity.getResources().getStringArray(R.array.channel_stats_periods))));
        this.activity.periodSpinner = (Spinner) this.activity.findViewById(R.id.channel_stats_period_spinner);
        this.activity.periodSpinner.setAdapter(this.activity.periodAdapter);
        this.activity.periodSpinner.setOnItemSelectedListener(new SpinnerSelectionListener(
                this.activity.periodAdapter, new ChannelStatsPeriodListener(this.activity)));

        this.activity.statsListener.activate();
        return true;
    }
}
