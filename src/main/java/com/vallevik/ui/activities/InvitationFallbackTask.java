/*
 * Scheduled by ConversationInvitationListener.onMessage. execute looks up the message's channel
 * invitation and joins its channel as a SocialInvitation, with InvokeType.NONE and false passed
 * for the flag.
 */
package com.vallevik.ui.activities;

import com.vallevik.model.ChannelType;
import com.vallevik.model.ChannelInvitation;
import com.vallevik.model.Message;
import com.vallevik.events.ActionCondition;
import com.vallevik.util.ChannelHelper;
import com.vallevik.util.TriState;
import com.google.common.base.Optional;

/**
 * Task that joins the channel of an invitation message.
 */
final class InvitationFallbackTask implements ActionCondition {
    final ConversationInvitationListener parent;
    final Message message;

    InvitationFallbackTask(ConversationInvitationListener parent, Message message) {
        this.parent = parent;
        this.message = message;
    }

    @Override
    public final boolean execute() {
        ChannelInvitation invite = this.parent.activity.conversationService.getChannelInvitation(this.message.channelInviteId);
        // While existence is MAYBE it returns false without joining; any other state goes on to
        // the join.
        if (invite.exists == TriState.MAYBE) {
            return false;
        }
        ChannelHelper.joinChannel(this.parent.activity, invite.uri, false, Optional.of(ChannelType.SocialInvitation), InvokeType.NONE);
        return true;
    }
}
