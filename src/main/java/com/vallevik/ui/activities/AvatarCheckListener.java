/*
 * Each toggle of the settings switch logs the user action, then saves the new checked state
 * through SettingsActivity's saveBoolPreference under the key "ShowAvatatars", written exactly as
 * it stands.
 */
package com.vallevik.ui.activities;

import android.widget.CompoundButton;

import com.vallevik.Logger;

/**
 * Stores under "ShowAvatatars" whether lists show display pictures.
 */
final class AvatarCheckListener implements CompoundButton.OnCheckedChangeListener {
    final SettingsActivity activity;

    AvatarCheckListener(SettingsActivity settingsActivity) {
        this.activity = settingsActivity;
    }

    @Override // android.widget.CompoundButton.OnCheckedChangeListener
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        Logger.userAction("show avatars onCheckedChanged", SettingsActivity.class);
        SettingsActivity.saveBoolPreference(this.activity, "ShowAvatatars", isChecked);
    }
}
