package com.vallevik.ui.activities;

import com.vallevik.invite.InviteManager;
import com.vallevik.ui.dialogs.DialogItemAction;

final class GroupInviteRequestListener implements DialogItemAction {
    final GroupConversationActivity activity;

    GroupInviteRequestListener(GroupConversationActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onAction() {
        // Invites are for the whole group, identified by groupUri, not just this chat.
        InviteManager.inviteContacts(this.activity, 10022, this.activity.groupUri);
    }
}
