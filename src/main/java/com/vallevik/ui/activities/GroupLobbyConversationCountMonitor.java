/*
 * Background computation of the number of chats in the lobby's group, taken as the size of the
 * conversation list in the activity's members field when it runs.
 */
package com.vallevik.ui.activities;

import com.vallevik.events.BackgroundTask;

/**
 * How many chats the lobby's group has.
 */
final class GroupLobbyConversationCountMonitor extends BackgroundTask<Integer> {
    final GroupLobbyActivity activity;

    GroupLobbyConversationCountMonitor(GroupLobbyActivity activity) {
        this.activity = activity;
    }

    @Override
    protected final Integer compute() {
        return Integer.valueOf(this.activity.members.get().size());
    }
}
