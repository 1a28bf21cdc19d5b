/*
 * Logs each change of the timed message checkbox and saves the new state as the
 * "allow_timed_message" boolean preference through SettingsActivity.saveBoolPreference.
 */
package com.vallevik.ui.activities;

import android.widget.CompoundButton;

import com.vallevik.Logger;

final class TimedMessageCheckListener implements CompoundButton.OnCheckedChangeListener {
    final SettingsActivity activity;

    TimedMessageCheckListener(SettingsActivity settingsActivity) {
        this.activity = settingsActivity;
    }

    @Override // android.widget.CompoundButton.OnCheckedChangeListener
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        Logger.userAction("allow timed message onCheckedChange", SettingsActivity.class);
        SettingsActivity.saveBoolPreference(this.activity, "allow_timed_message", isChecked);
    }
}
