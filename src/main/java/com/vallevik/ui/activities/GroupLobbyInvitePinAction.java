package com.vallevik.ui.activities;

import com.vallevik.invite.InviteManager;
import com.vallevik.ui.dialogs.DialogAction;

/**
 * Invite menu item: opens the invite screen, where PINs are entered to invite into the group.
 */
final class GroupLobbyInvitePinAction implements DialogAction {
    final GroupLobbyActivity activity;

    GroupLobbyInvitePinAction(GroupLobbyActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void perform() {
        InviteManager.shareInviteLink(this.activity, this.activity.groupUri, this.activity.groupInfo.get().name, this.activity.canInvite);
    }
}
