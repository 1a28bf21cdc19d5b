/*
 * Handles the reject button of an invite request bubble. Each click logs the action and sends a
 * Deny invite response for the request id of the message last bound to the owning bubble.
 */
package com.vallevik.ui.messages;

import android.view.View;

import com.vallevik.Logger;
import com.vallevik.model.InviteResponse;
import com.vallevik.model.MessageRequests;

final class InviteRejectClickListener implements View.OnClickListener {
    final InviteRequestBubble owner;
    InviteRejectClickListener(InviteRequestBubble inviteRequestBubble) {
        this.owner = inviteRequestBubble;
    }

    /**
     * Requires a prior bind, since message is null until then.
     */
    @Override
    public final void onClick(View view) {
        Logger.userAction("Reject Clicked", InviteRequestBubble.class);
        owner.inviteService.send(MessageRequests.createInviteResponse(owner.message.inviteRequestId, InviteResponse.Deny));
    }
}
