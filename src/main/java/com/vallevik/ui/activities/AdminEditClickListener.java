package com.vallevik.ui.activities;

import android.content.Intent;
import android.view.View;

/**
 * The "Edit" button next to the administrators of GroupSettingsActivity: opens the screen that
 * picks a new admin among the group's members.
 */
final class AdminEditClickListener implements View.OnClickListener {
    final GroupSettingsActivity activity;

    AdminEditClickListener(GroupSettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        Intent intent = new Intent(this.activity, GroupSelectNewAdminActivity.class);
        intent.putExtra("groupUri", this.activity.groupUri);
        this.activity.startActivity(intent);
    }
}
