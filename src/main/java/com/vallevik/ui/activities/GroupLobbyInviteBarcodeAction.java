package com.vallevik.ui.activities;

import com.vallevik.invite.InviteManager;
import com.vallevik.ui.dialogs.DialogAction;

/**
 * Invite menu item: shows the group's invite barcode; the result comes back as request 10022.
 */
final class GroupLobbyInviteBarcodeAction implements DialogAction {
    final GroupLobbyActivity activity;

    GroupLobbyInviteBarcodeAction(GroupLobbyActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void perform() {
        InviteManager.startBarcodeInvite(this.activity, 10022, this.activity.groupUri);
    }
}
