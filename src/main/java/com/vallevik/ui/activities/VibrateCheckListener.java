/*
 * Logs each change of the vibrate checkbox and saves the new state as the
 * "notification_vibrate_enabled" boolean preference through SettingsActivity.saveBoolPreference.
 */
package com.vallevik.ui.activities;

import android.widget.CompoundButton;

import com.vallevik.Logger;

final class VibrateCheckListener implements CompoundButton.OnCheckedChangeListener {
    final SettingsActivity activity;

    VibrateCheckListener(SettingsActivity settingsActivity) {
        this.activity = settingsActivity;
    }

    @Override // android.widget.CompoundButton.OnCheckedChangeListener
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        Logger.userAction("vibrate enabled onCheckedChanged", SettingsActivity.class);
        SettingsActivity.saveBoolPreference(this.activity, "notification_vibrate_enabled", isChecked);
    }
}
