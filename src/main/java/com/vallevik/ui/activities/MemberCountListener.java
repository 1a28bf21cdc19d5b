/*
 * Counts the group's members off the UI thread. compute reads the member list for the activity's
 * groupUri from the groups model and returns its size.
 */
package com.vallevik.ui.activities;

import com.vallevik.Alaska;
import com.vallevik.events.BackgroundTask;
import java.util.List;

/**
 * How many members the profile's group has.
 */
final class MemberCountListener extends BackgroundTask<Integer> {
    final GroupProfileActivity activity;

    MemberCountListener(GroupProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    protected final Integer compute() {
        // The result of get() is cast to a raw List only to take its size, so an empty member list
        // yields 0.
        return Integer.valueOf(((List<?>) Alaska.getGroupsModel().getGroupMembers(this.activity.groupUri).get()).size());
    }
}
