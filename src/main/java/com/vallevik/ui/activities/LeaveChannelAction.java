package com.vallevik.ui.activities;

import com.vallevik.events.ActionCondition;
import com.vallevik.model.ChannelInfo;
import com.vallevik.util.ChannelHelper;
import com.vallevik.util.TriState;

/**
 * Asks to leave the channel once it is known; the screen closes when leaving succeeds.
 */
final class LeaveChannelAction implements ActionCondition {
    final ViewSubscribedChannelActivity activity;

    LeaveChannelAction(final ViewSubscribedChannelActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean execute() {
        final ChannelInfo channel = this.activity.channelObservable.get();
        if (channel.exists == TriState.MAYBE) {
            return false;
        }
        ChannelHelper.showLeaveChannelDialog(channel, this.activity, true);
        return true;
    }
}
