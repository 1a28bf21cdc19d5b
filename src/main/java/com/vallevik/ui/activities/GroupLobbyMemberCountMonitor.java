/*
 * Background computation of the member count for the lobby's group, read from the groups model's
 * member collection for the activity's groupUri.
 */
package com.vallevik.ui.activities;

import com.vallevik.Alaska;
import com.vallevik.events.BackgroundTask;
import java.util.List;

/**
 * How many members the lobby's group has.
 */
final class GroupLobbyMemberCountMonitor extends BackgroundTask<Integer> {
    final GroupLobbyActivity activity;

    GroupLobbyMemberCountMonitor(GroupLobbyActivity activity) {
        this.activity = activity;
    }

    @Override
    protected final Integer compute() {
        // The model's result is cast to a raw List only to take its size; a value of another type
        // would throw ClassCastException here.
        return Integer.valueOf(((List<?>) Alaska.getGroupsModel().getGroupMembers(this.activity.groupUri).get()).size());
    }
}
