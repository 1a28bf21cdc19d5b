package com.vallevik.ui.activities;

import com.vallevik.events.BackgroundTask;
import com.vallevik.groups.GroupConversation;

/**
 * The chat of the lobby's group with the latest activity; null while the group has none.
 */
final class GroupLobbyLatestConversationMonitor extends BackgroundTask<GroupConversation> {
    final GroupLobbyActivity activity;

    GroupLobbyLatestConversationMonitor(GroupLobbyActivity activity) {
        this.activity = activity;
    }

    @Override
    protected final GroupConversation compute() {
        GroupConversation latest = null;
        for (GroupConversation chat : this.activity.members.get()) {
            if (latest == null || chat.lastActivityTime > latest.lastActivityTime) {
                latest = chat;
            }
        }
        return latest;
    }
}
