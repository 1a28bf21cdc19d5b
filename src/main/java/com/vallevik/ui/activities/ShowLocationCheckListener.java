package com.vallevik.ui.activities;

import android.widget.CompoundButton;

import com.vallevik.Logger;

/**
 * Applies the show location and time zone choice to the user's profile.
 */
final class ShowLocationCheckListener implements CompoundButton.OnCheckedChangeListener {
    final SettingsActivity activity;

    ShowLocationCheckListener(SettingsActivity settingsActivity) {
        this.activity = settingsActivity;
    }

    @Override // android.widget.CompoundButton.OnCheckedChangeListener
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        Logger.userAction("show location onCheckedChanged", SettingsActivity.class);
        // Skipped when the service already holds the new value, so a refresh does not send again.
        if (isChecked != this.activity.coreService.isSharing()) {
            SettingsActivity.markContactsLayoutChanged(this.activity);
            this.activity.coreService.setLocationTimezone(isChecked, this.activity);
        }
    }
}
