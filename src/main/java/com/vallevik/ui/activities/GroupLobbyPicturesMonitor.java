/*
 * Background computation returning the groups model's picture list for the lobby's group
 * unchanged, oldest first. GroupPictureListLoader makes the same model call but reverses the
 * result for its grid.
 */
package com.vallevik.ui.activities;

import com.vallevik.Alaska;
import com.vallevik.events.BackgroundTask;
import com.vallevik.groups.GroupPicture;
import java.util.List;

/**
 * The pictures of the lobby's group, oldest first.
 */
final class GroupLobbyPicturesMonitor extends BackgroundTask<List<GroupPicture>> {
    final GroupLobbyActivity activity;

    GroupLobbyPicturesMonitor(GroupLobbyActivity activity) {
        this.activity = activity;
    }

    @Override
    protected final List<GroupPicture> compute() {
        return Alaska.getGroupsModel().getGroupPictures(this.activity.groupUri).get();
    }
}
