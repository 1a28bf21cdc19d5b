package com.vallevik.ui.activities;

import com.vallevik.Alaska;
import com.vallevik.events.ActionCondition;
import com.vallevik.model.ChannelInfo;
import com.vallevik.util.TriState;

/**
 * Puts the previewed channel on the activity once it is known to exist; stops once it is known
 * whether it does.
 */
final class PreviewChannelLoader implements ActionCondition {
    final PreviewChannelActivity activity;

    PreviewChannelLoader(PreviewChannelActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean execute() {
        ChannelInfo channel = Alaska.getBbmdsModel().getChannel(activity.getChannelUri());
        if (channel.exists == TriState.MAYBE) {
            return false;
        }
        if (channel.exists == TriState.YES) {
            activity.channel = channel;
        }
        return true;
    }
}
