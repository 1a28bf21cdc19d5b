package com.vallevik.ui.activities;

import com.vallevik.Alaska;
import com.vallevik.events.LifecycleListener;
import com.vallevik.groups.GroupInfo;
import com.vallevik.util.TriState;

/**
 * Once the core knows the profile's group: offers its passphrase in the menu to an admin of a
 * group that has one.
 */
final class AvatarObserverImpl extends LifecycleListener {
    final GroupProfileActivity activity;

    AvatarObserverImpl(GroupProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    protected final void onChanged() {
        GroupInfo info = Alaska.getGroupsModel().getGroupInfo(this.activity.groupUri);
        if (info.exists == TriState.YES && info.isAdmin && info.hasPassword
                && GroupProfileActivity.enablePassphrase(this.activity)) {
            this.activity.invalidateOptionsMenu();
        }
    }
}
