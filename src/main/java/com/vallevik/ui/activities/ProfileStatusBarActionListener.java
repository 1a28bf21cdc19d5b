package com.vallevik.ui.activities;

import com.vallevik.ui.ActionClickListener;

/**
 * The status bar's send button saves the status message typed on the profile.
 */
final class ProfileStatusBarActionListener implements ActionClickListener {
    final ViewProfileActivity activity;

    ProfileStatusBarActionListener(ViewProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAction() {
        activity.saveStatusMessage();
    }
}
