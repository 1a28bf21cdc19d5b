package com.vallevik.ui.activities;

import com.vallevik.invite.InviteManager;
import com.vallevik.ui.dialogs.DialogAction;

/**
 * Invite menu item: opens the contact picker to invite contacts into the group.
 */
final class GroupLobbyInviteContactAction implements DialogAction {
    final GroupLobbyActivity activity;

    GroupLobbyInviteContactAction(GroupLobbyActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void perform() {
        InviteManager.inviteWithCode(this.activity, this.activity.groupUri, this.activity.groupInfo.get().name,
                this.activity.memberCount.get().intValue(), this.activity.maxMembers, this.activity.canInvite);
    }
}
