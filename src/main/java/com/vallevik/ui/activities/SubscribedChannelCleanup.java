/*
 * Asks the model whether the channel exists each time execute runs. It returns false while the
 * answer is MAYBE and true once it is settled; only a YES calls
 * ChannelHelper.sendChannelNotification.
 */
package com.vallevik.ui.activities;

import com.vallevik.Alaska;
import com.vallevik.events.ActionCondition;
import com.vallevik.util.ChannelHelper;
import com.vallevik.util.TriState;

/**
 * Removes the channel's notifications once the channel is known, after its screen closed.
 */
final class SubscribedChannelCleanup implements ActionCondition {
    final String channelUri;

    SubscribedChannelCleanup(final ViewSubscribedChannelActivity activity) {
        // Only the uri is kept, so the check does not hold on to the activity after it closes.
        this.channelUri = activity.getChannelUri();
    }

    @Override
    public final boolean execute() {
        final TriState exists = Alaska.getBbmdsModel().channelExists(this.channelUri);
        if (exists == TriState.MAYBE) {
            return false;
        }
        if (exists == TriState.YES) {
            ChannelHelper.sendChannelNotification(this.channelUri);
        }
        return true;
    }
}
