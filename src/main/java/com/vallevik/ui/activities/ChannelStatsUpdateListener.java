/*
 * Each attempt looks up the stats entity keyed by the channel uri and selected period joined by
 * ChannelHelper, returns false while its existence is MAYBE, and otherwise stores it on the
 * activity and redraws both sections.
 */
package com.vallevik.ui.activities;

import com.vallevik.Alaska;
import com.vallevik.events.ActionListener;
import com.vallevik.model.ChannelStats;
import com.vallevik.util.ChannelHelper;
import com.vallevik.util.TriState;

/**
 * Loads the channel's statistics for the selected period ("channelStats" keyed by
 * "channelUri|period") and shows them once they are there.
 */
final class ChannelStatsUpdateListener extends ActionListener {
    final ChannelStatsActivity activity;

    ChannelStatsUpdateListener(final ChannelStatsActivity activity) {
        this.activity = activity;
    }

    @Override
    protected final boolean attempt() {
        final ChannelStats stats = Alaska.getBbmdsModel().getChannelStats(
                ChannelHelper.joinWithSeparator(this.activity.getChannelUri(), this.activity.selectedPeriod));
        // NO also falls through, so a period without statistics still redraws.
        if (stats.exists == TriState.MAYBE) {
            return false;
        }
        this.activity.stats = stats;
        this.activity.showActivityPercentages();
        this.activity.showJoinMethods();
        return true;
    }
}
