/*
 * Turns a picked spinner position into a period label and reloads the statistics only when the
 * period changes.
 */
package com.vallevik.ui.activities;

import com.vallevik.ui.OnPositionSelectedListener;

/**
 * Shows the statistics of the period picked in the spinner.
 */
final class ChannelStatsPeriodListener implements OnPositionSelectedListener {
    final ChannelStatsActivity activity;

    ChannelStatsPeriodListener(final ChannelStatsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onPositionSelected(final int position) {
        // Position must index periodLabels in the spinner's order.
        final String period = ChannelStatsActivity.periodLabels[position];
        if (!period.equals(this.activity.selectedPeriod)) {
            this.activity.selectedPeriod = period;
            // trigger runs the stats loader again for the new period.
            this.activity.statsListener.trigger();
        }
    }
}
