/*
 * Keeps the conversation activity's inviteVisible flag matched to the user's role. On each change
 * it sets the flag for group owners or admins, and rebuilds the options menu only when the flag
 * flipped.
 */
package com.vallevik.ui.activities;

import com.vallevik.Alaska;
import com.vallevik.groups.GroupInfo;
import com.vallevik.events.LifecycleListener;

final class GroupConversationMenuTask extends LifecycleListener {
    final GroupConversationActivity activity;

    GroupConversationMenuTask(GroupConversationActivity activity) {
        super((byte) 0);
        this.activity = activity;
    }

    @Override
    protected final void onChanged() {
        GroupConversationActivity groupConversationActivity = this.activity;
        boolean previous = groupConversationActivity.inviteVisible;
        GroupInfo groupInfo = Alaska.getGroupsModel().getGroupInfo(groupConversationActivity.groupUri);
        groupConversationActivity.inviteVisible = groupInfo.isOwner || groupInfo.isAdmin;
        // Comparing with the old value avoids rebuilding the menu on changes that leave the role
        // as it was.
        if (previous != groupConversationActivity.inviteVisible) {
            groupConversationActivity.invalidateOptionsMenu();
        }
    }
}
