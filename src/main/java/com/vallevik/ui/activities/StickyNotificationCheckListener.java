/*
 * Each toggle is logged as a user action. The new value is then saved under the
 * sticky_notification preference and passed to SettingsActivity.applyStickyWarning, in that order.
 */
package com.vallevik.ui.activities;

import android.widget.CompoundButton;

import com.vallevik.Logger;

/**
 * Stores the sticky notification choice and shows the warning while it is off.
 */
final class StickyNotificationCheckListener implements CompoundButton.OnCheckedChangeListener {
    final SettingsActivity activity;

    StickyNotificationCheckListener(SettingsActivity settingsActivity) {
        this.activity = settingsActivity;
    }

    @Override // android.widget.CompoundButton.OnCheckedChangeListener
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        Logger.userAction("sticky notification onCheckedChanged", SettingsActivity.class);
        // Saved on every change, even when the value equals the stored one.
        SettingsActivity.saveBoolPreference(this.activity, "sticky_notification", isChecked);
        SettingsActivity.applyStickyWarning(this.activity, isChecked);
    }
}
