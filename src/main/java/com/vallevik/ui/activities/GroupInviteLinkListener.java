/*
 * Dialog action that shares an invite link for the conversation's group, passing the group name
 * and whether invites are allowed.
 */
package com.vallevik.ui.activities;

import com.vallevik.Alaska;
import com.vallevik.groups.GroupInfo;
import com.vallevik.invite.InviteManager;
import com.vallevik.ui.dialogs.DialogAction;
import com.vallevik.util.ConversationChecks;

final class GroupInviteLinkListener implements DialogAction {
    final GroupConversationActivity activity;

    GroupInviteLinkListener(GroupConversationActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void perform() {
        GroupInfo groupInfo = Alaska.getGroupsModel().getGroupInfo(this.activity.conversationUri);
        // Whether invites are allowed is computed from the group info at the moment of sharing.
        InviteManager.shareInviteLink(this.activity, this.activity.groupUri, groupInfo.name, ConversationChecks.isInviteAllowed(groupInfo));
    }
}
