package com.vallevik.ui.activities;

import android.content.Intent;
import android.view.View;
import com.vallevik.Alaska;

/**
 * The group icon in the profile's toolbar: an admin picks a new icon (GroupsIconActivity answers
 * with result code 200, 300 or 400).
 */
final class GroupIconClickListener implements View.OnClickListener {
    final GroupProfileActivity activity;

    GroupIconClickListener(GroupProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        if (Alaska.getGroupsModel().getGroupInfo(this.activity.groupUri).isAdmin) {
            this.activity.startActivityForResult(new Intent(this.activity, GroupsIconActivity.class), 1);
        }
    }
}
