package com.vallevik.ui.activities;

import android.view.View;

/**
 * The "learn more" link of GroupSettingsActivity: shows the dialog listing what group admins can
 * do.
 */
final class LearnMoreClickListener implements View.OnClickListener {
    final GroupSettingsActivity activity;

    LearnMoreClickListener(GroupSettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        GroupSettingsActivity.showAdminAboutDialog(this.activity);
    }
}
