/*
 * Completion callback for the channels-disabled dialog that InvitationSendTask raises. When the
 * dialog reports done, it sends the held invitation with the task's original timestamp and then
 * dismisses the dialog.
 */
package com.vallevik.ui.activities;

import com.vallevik.model.ChannelInvitation;
import com.vallevik.ui.dialogs.ChannelsDisabledDialog;
import com.vallevik.ui.dialogs.DialogCallback;

final class InvitationConfirmListener implements DialogCallback {
    final InvitationSendTask parent;
    final ChannelInvitation invite;
    final ChannelsDisabledDialog dialog;

    InvitationConfirmListener(InvitationSendTask parent, ChannelInvitation invite, ChannelsDisabledDialog dialog) {
        this.parent = parent;
        this.invite = invite;
        this.dialog = dialog;
    }

    @Override
    public final void onDone() {
        // The timestamp comes from the parent task, so a confirmed send carries the same time as a
        // direct send would.
        this.parent.sendInvitation(this.invite, this.parent.timestamp);
        this.dialog.dismiss();
    }
}
