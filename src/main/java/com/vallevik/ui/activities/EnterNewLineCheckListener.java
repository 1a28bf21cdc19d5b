/*
 * Logs each change of the "enter as new line" checkbox and stores the new state as the
 * "keyboard_enter_as_new_line" boolean preference through SettingsActivity.saveBoolPreference.
 */
package com.vallevik.ui.activities;

import android.widget.CompoundButton;

import com.vallevik.Logger;

final class EnterNewLineCheckListener implements CompoundButton.OnCheckedChangeListener {
    final SettingsActivity activity;

    EnterNewLineCheckListener(SettingsActivity settingsActivity) {
        this.activity = settingsActivity;
    }

    @Override // android.widget.CompoundButton.OnCheckedChangeListener
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        Logger.userAction("keybaord enter as new line onCheckedChange", SettingsActivity.class);
        SettingsActivity.saveBoolPreference(this.activity, "keyboard_enter_as_new_line", isChecked);
    }
}
