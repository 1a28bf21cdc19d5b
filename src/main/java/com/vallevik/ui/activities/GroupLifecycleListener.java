package com.vallevik.ui.activities;

import com.vallevik.Alaska;
import com.vallevik.events.LifecycleListener;
import com.vallevik.util.TriState;

/**
 * GroupSettingsActivity's listener for group changes: reads the group again and, once the core
 * knows it, sets the notification switches and the admin views from it.
 */
final class GroupLifecycleListener extends LifecycleListener {
    final GroupSettingsActivity activity;

    GroupLifecycleListener(GroupSettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    protected final void onChanged() {
        this.activity.groupData = Alaska.getGroupsModel().getGroupInfo(this.activity.groupUri);
        if (this.activity.groupData.exists == TriState.YES) {
            GroupSettingsActivity.bindNotificationSwitches(this.activity);
            GroupSettingsActivity.updateAdminViews(this.activity);
        }
    }
}
