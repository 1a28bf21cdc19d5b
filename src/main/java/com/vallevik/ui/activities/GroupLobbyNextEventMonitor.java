package com.vallevik.ui.activities;

import com.vallevik.events.BackgroundTask;
import com.vallevik.groups.GroupEvent;

/**
 * The event of the lobby's group that starts first among those not over yet; null for none.
 */
final class GroupLobbyNextEventMonitor extends BackgroundTask<GroupEvent> {
    final GroupLobbyActivity activity;

    GroupLobbyNextEventMonitor(GroupLobbyActivity activity) {
        this.activity = activity;
    }

    @Override
    protected final GroupEvent compute() {
        // Event times are in seconds.
        long now = System.currentTimeMillis() / 1000L;
        GroupEvent next = null;
        for (GroupEvent event : this.activity.events.get()) {
            if (event.endTime >= now && (next == null || event.startTime < next.startTime)) {
                next = event;
            }
        }
        return next;
    }
}
