/*
 * Background computation of the number of pictures, taken as the size of the list in the
 * activity's pictures field at the time it runs.
 */
package com.vallevik.ui.activities;

import com.vallevik.events.BackgroundTask;

/**
 * How many pictures the lobby's group has.
 */
final class GroupLobbyPictureCountMonitor extends BackgroundTask<Integer> {
    final GroupLobbyActivity activity;

    GroupLobbyPictureCountMonitor(GroupLobbyActivity activity) {
        this.activity = activity;
    }

    @Override
    protected final Integer compute() {
        return Integer.valueOf(this.activity.pictures.get().size());
    }
}
