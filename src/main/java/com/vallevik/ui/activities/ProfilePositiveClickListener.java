/*
 * Save button of the profile name editor.
 */
package com.vallevik.ui.activities;

import android.view.View;

/**
 * Saves the typed name and closes the name editor.
 */
final class ProfilePositiveClickListener implements View.OnClickListener {
    final EditProfileNameActivity activity;

    ProfilePositiveClickListener(EditProfileNameActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // Leading and trailing spaces are trimmed before saving, so an all-space entry is saved as
        // an empty string; the activity finishes right after.
        EditProfileNameActivity.saveDisplayName(this.activity, this.activity.displayNameEdit.getText().toString().trim());
        this.activity.finish();
    }
}
