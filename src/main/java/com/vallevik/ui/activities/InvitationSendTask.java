/*
 * Scheduled by ConversationInvitationListener.onMessageWithDelay. execute returns false while the
 * invitation's existence is MAYBE. After that it either sends a channel join request directly or,
 * when the channel service is disabled, shows ChannelsDisabledDialog, whose
 * InvitationConfirmListener sends the request on done. sendInvitation stamps the request with the
 * given timestamp and a unique cookie, registers an error callback under that cookie, and then
 * sends it.
 */
package com.vallevik.ui.activities;

import java.util.UUID;

import com.vallevik.model.ChannelJoinRequest;
import com.vallevik.model.ChannelType;
import com.vallevik.model.ChannelInvitation;
import com.vallevik.model.Message;
import com.vallevik.model.MessageRequests;
import com.vallevik.events.ActionCondition;
import com.vallevik.ui.dialogs.ChannelsDisabledDialog;
import com.vallevik.util.ChannelHelper;
import com.vallevik.util.TriState;

/**
 * Task for sending invitations.
 */
final class InvitationSendTask implements ActionCondition {
    final ConversationInvitationListener parent;
    final Message message;
    final long timestamp;

    InvitationSendTask(ConversationInvitationListener parent, Message message, long timestamp) {
        this.parent = parent;
        this.message = message;
        this.timestamp = timestamp;
    }

    @Override
    public final boolean execute() {
        ChannelInvitation invite = this.parent.activity.conversationService.getChannelInvitation(this.message.channelInviteId);
        if (invite.exists == TriState.MAYBE) {
            return false;
        }
        if (ChannelHelper.isChannelServiceDisabled()) {
            ChannelsDisabledDialog dialog = new ChannelsDisabledDialog(this.parent.activity);
            // The listener holds this task, the invite and the dialog, so its onDone can call
            // sendInvitation and then dismiss the dialog.
            dialog.listener = new InvitationConfirmListener(this, invite, dialog);
            dialog.show();
        } else {
            sendInvitation(invite, this.timestamp);
        }
        return true;
    }

    final void sendInvitation(ChannelInvitation invite, long timestamp) {
        ChannelJoinRequest channelInvitationRequest = MessageRequests.channelJoin(invite.uri, ChannelType.SocialInvitation);
        channelInvitationRequest.setTimestamp(timestamp);
        // The cookie is the invitation uri followed by a random UUID, so repeated sends for one
        // uri get distinct ids.
        String requestId = invite.uri + UUID.randomUUID().toString();
        channelInvitationRequest.setCookie(requestId);
        // The error callback is keyed by the same id set as the cookie and is registered before
        // the request is sent.
        new InvitationErrorCallback(this, invite.uri).listen(requestId, this.parent.activity);
        this.parent.activity.conversationService.send(channelInvitationRequest);
    }
}
