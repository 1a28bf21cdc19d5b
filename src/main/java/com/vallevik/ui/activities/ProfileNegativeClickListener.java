/*
 * Cancel button of the profile name editor: finishing the activity drops whatever was typed in
 * displayNameEdit.
 */
package com.vallevik.ui.activities;

import android.view.View;

/**
 * Closes the name editor without saving.
 */
final class ProfileNegativeClickListener implements View.OnClickListener {
    final EditProfileNameActivity activity;

    ProfileNegativeClickListener(EditProfileNameActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        this.activity.finish();
    }
}
