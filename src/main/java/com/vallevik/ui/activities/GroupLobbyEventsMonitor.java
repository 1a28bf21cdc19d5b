/*
 * Background computation returning the groups model's event list for the activity's groupUri. The
 * model's result is passed on unchanged, with no filtering or sorting here.
 */
package com.vallevik.ui.activities;

import com.vallevik.Alaska;
import com.vallevik.events.BackgroundTask;
import com.vallevik.groups.GroupEvent;
import java.util.List;

/**
 * The events in the calendar of the lobby's group.
 */
final class GroupLobbyEventsMonitor extends BackgroundTask<List<GroupEvent>> {
    final GroupLobbyActivity activity;

    GroupLobbyEventsMonitor(GroupLobbyActivity activity) {
        this.activity = activity;
    }

    @Override
    protected final List<GroupEvent> compute() {
        return Alaska.getGroupsModel().getGroupEvents(this.activity.groupUri).get();
    }
}
