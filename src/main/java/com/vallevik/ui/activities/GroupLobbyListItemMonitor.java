package com.vallevik.ui.activities;

import com.vallevik.Alaska;
import com.vallevik.events.BackgroundTask;
import com.vallevik.groups.GroupList;
import com.vallevik.groups.GroupListItem;
import com.vallevik.observers.AdQueue;

/**
 * The first item of the list the lobby shows; null when there is no list or it is empty.
 */
final class GroupLobbyListItemMonitor extends BackgroundTask<GroupListItem> {
    final GroupLobbyActivity activity;

    GroupLobbyListItemMonitor(GroupLobbyActivity activity) {
        this.activity = activity;
    }

    @Override
    protected final GroupListItem compute() {
        GroupList list = this.activity.lists.get();
        if (list == null) {
            return null;
        }
        AdQueue<GroupListItem> items = Alaska.getGroupsModel().getListItems(list.uri);
        return items.isEmpty() ? null : items.get(0);
    }
}
