package com.vallevik.ui.activities;

import android.widget.CompoundButton;

import com.vallevik.Logger;

/**
 * Stores under "icerberg_upload_allowed" whether the address book may be uploaded to find people the user knows.
 */
final class ContactUploadCheckListener implements CompoundButton.OnCheckedChangeListener {
    final SettingsActivity activity;

    ContactUploadCheckListener(SettingsActivity settingsActivity) {
        this.activity = settingsActivity;
    }

    @Override // android.widget.CompoundButton.OnCheckedChangeListener
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        Logger.userAction("allow contact upload onCheckedChanged", SettingsActivity.class);
        SettingsActivity.saveBoolPreference(this.activity, "icerberg_upload_allowed", isChecked);
    }
}
