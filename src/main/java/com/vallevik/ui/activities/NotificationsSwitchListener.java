/*
 * Each change of the switch is logged, written to the "notifications_enabled" preference and then
 * applied to the dependent choices through SettingsActivity.
 */
package com.vallevik.ui.activities;

import android.widget.CompoundButton;

import com.vallevik.Logger;

/**
 * Stores whether notifications are on and enables the sound, LED and vibrate choices with it.
 */
final class NotificationsSwitchListener implements CompoundButton.OnCheckedChangeListener {
    final SettingsActivity activity;

    NotificationsSwitchListener(SettingsActivity settingsActivity) {
        this.activity = settingsActivity;
    }

    @Override // android.widget.CompoundButton.OnCheckedChangeListener
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        Logger.userAction("notifications enabled onCheckedChanged", SettingsActivity.class);
        // The value is saved before it is applied, so the stored setting already matches when the
        // other controls change.
        SettingsActivity.saveBoolPreference(this.activity, "notifications_enabled", isChecked);
        SettingsActivity.applyNotificationsEnabled(this.activity, isChecked);
    }
}
