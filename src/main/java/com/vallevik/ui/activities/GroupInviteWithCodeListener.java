package com.vallevik.ui.activities;

import com.vallevik.Alaska;
import com.vallevik.groups.GroupInfo;
import com.vallevik.invite.InviteManager;
import com.vallevik.ui.dialogs.DialogAction;
import com.vallevik.util.ConversationChecks;

final class GroupInviteWithCodeListener implements DialogAction {
    final GroupConversationActivity activity;

    GroupInviteWithCodeListener(GroupConversationActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void perform() {
        GroupInfo groupInfo = Alaska.getGroupsModel().getGroupInfo(this.activity.conversationUri);
        // Passes the current member count and the limit set by GroupMaxMembersTask; memberCountLoader
        // must hold a value, since unboxing a null Integer throws.
        InviteManager.inviteWithCode(this.activity, this.activity.groupUri, groupInfo.name, this.activity.memberCountLoader.get().intValue(), this.activity.maxMembers, ConversationChecks.isInviteAllowed(groupInfo));
    }
}
