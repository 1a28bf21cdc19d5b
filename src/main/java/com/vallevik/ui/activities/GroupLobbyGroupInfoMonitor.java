/*
 * Background computation that returns the groups model's GroupInfo for the activity's groupUri as
 * is. It does not check whether the group exists.
 */
package com.vallevik.ui.activities;

import com.vallevik.Alaska;
import com.vallevik.events.BackgroundTask;
import com.vallevik.groups.GroupInfo;

/**
 * The lobby's group.
 */
final class GroupLobbyGroupInfoMonitor extends BackgroundTask<GroupInfo> {
    final GroupLobbyActivity activity;

    GroupLobbyGroupInfoMonitor(GroupLobbyActivity activity) {
        this.activity = activity;
    }

    @Override
    protected final GroupInfo compute() {
        return Alaska.getGroupsModel().getGroupInfo(this.activity.groupUri);
    }
}
