package com.vallevik.ui.activities;

import com.vallevik.events.BackgroundTask;

/**
 * How many events the calendar of the lobby's group holds.
 */
final class GroupLobbyEventCountMonitor extends BackgroundTask<Integer> {
    final GroupLobbyActivity activity;

    GroupLobbyEventCountMonitor(GroupLobbyActivity activity) {
        this.activity = activity;
    }

    @Override
    protected final Integer compute() {
        return Integer.valueOf(this.activity.events.get().size());
    }
}
