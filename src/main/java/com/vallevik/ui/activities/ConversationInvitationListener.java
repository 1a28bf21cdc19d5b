package com.vallevik.ui.activities;

import com.vallevik.model.Message;
import com.vallevik.events.ActionListener;
import com.vallevik.ui.messages.ChannelInviteListener;

/**
 * Messages without a channelInviteId are ignored; onMessage joins the channel, and
 * onMessageWithDelay sends an invite stamped with its timestamp.
 */
final class ConversationInvitationListener implements ChannelInviteListener {
    final ConversationActivity activity;

    ConversationInvitationListener(ConversationActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onMessage(Message message) {
        if (!message.channelInviteId.isEmpty()) {
            ActionListener.schedule(new InvitationFallbackTask(this, message));
        }
    }

    @Override
    public final void onMessageWithDelay(Message message, long timestamp) {
        if (!message.channelInviteId.isEmpty()) {
            ActionListener.schedule(new InvitationSendTask(this, message, timestamp));
        }
    }
}
