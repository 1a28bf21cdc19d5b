package com.vallevik.ui.activities;

import com.vallevik.events.LifecycleListener;
import com.vallevik.util.TriState;
import com.vallevik.groups.GroupInfo;
import com.vallevik.util.ConversationChecks;

/**
 * Offers the invite item of the lobby's menu only to those the group lets invite.
 */
final class GroupLobbyGroupObserver extends LifecycleListener {
    final GroupLobbyActivity activity;

    GroupLobbyGroupObserver(GroupLobbyActivity activity) {
        this.activity = activity;
    }

    @Override
    protected final void onChanged() {
        GroupInfo info = this.activity.groupInfo.get();
        if (info.exists == TriState.YES) {
            this.activity.canInvite = ConversationChecks.isInviteAllowed(info);
            this.activity.invalidateOptionsMenu();
        }
    }
}
