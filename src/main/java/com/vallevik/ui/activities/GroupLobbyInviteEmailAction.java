package com.vallevik.ui.activities;

import com.vallevik.invite.InviteManager;
import com.vallevik.ui.dialogs.DialogAction;

/**
 * Invite menu item: writes an e-mail inviting into the group; the user picks the addressees.
 */
final class GroupLobbyInviteEmailAction implements DialogAction {
    final GroupLobbyActivity activity;

    GroupLobbyInviteEmailAction(GroupLobbyActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void perform() {
        String details = InviteManager.getInstance(this.activity).getGroupInviteMessage(this.activity.groupInfo.get().name);
        GroupLobbyActivity.sendGroupInvite(this.activity, "", details);
    }
}
