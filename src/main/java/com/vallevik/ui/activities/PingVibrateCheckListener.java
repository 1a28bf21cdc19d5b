/*
 * Logs each change of the ping vibrate switch as a user action and saves the new state through
 * SettingsActivity.saveBoolPreference under "notification_ping_vibrate_enabled".
 */
package com.vallevik.ui.activities;

import android.widget.CompoundButton;

import com.vallevik.Logger;

/**
 * Stores the ping vibrate choice under "notification_ping_vibrate_enabled" on every checked change.
 */
final class PingVibrateCheckListener implements CompoundButton.OnCheckedChangeListener {
    final SettingsActivity activity;

    PingVibrateCheckListener(SettingsActivity settingsActivity) {
        this.activity = settingsActivity;
    }

    @Override // android.widget.CompoundButton.OnCheckedChangeListener
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        Logger.userAction("ping vibrate enabled onCheckedChanged", SettingsActivity.class);
        // The state is saved on every change, including one made by code calling setChecked, since
        // this listener cannot tell the two apart.
        SettingsActivity.saveBoolPreference(this.activity, "notification_ping_vibrate_enabled", isChecked);
    }
}
