package com.vallevik.ui.activities;

import com.vallevik.Alaska;
import com.vallevik.events.BackgroundTask;
import com.vallevik.groups.GroupList;
import com.vallevik.observers.AdQueue;

/**
 * The list the lobby shows: the first list of the group; null while the group has none.
 */
final class GroupLobbyListMonitor extends BackgroundTask<GroupList> {
    final GroupLobbyActivity activity;

    GroupLobbyListMonitor(GroupLobbyActivity activity) {
        this.activity = activity;
    }

    @Override
    protected final GroupList compute() {
        AdQueue<GroupList> lists = Alaska.getGroupsModel().getLists(this.activity.groupUri);
        return lists.isEmpty() ? null : lists.get(0);
    }
}
