/*
 * Logs each change of the checkbox for showing the keyboard on entering a conversation and saves
 * the new state as the "keyboard_always_show_on_enter_conversation" preference.
 */
package com.vallevik.ui.activities;

import android.widget.CompoundButton;

import com.vallevik.Logger;

final class KeyboardShowCheckListener implements CompoundButton.OnCheckedChangeListener {
    final SettingsActivity activity;

    KeyboardShowCheckListener(SettingsActivity settingsActivity) {
        this.activity = settingsActivity;
    }

    @Override // android.widget.CompoundButton.OnCheckedChangeListener
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        Logger.userAction("hide Keyboard On Enter Conversation onCheckedChanged", SettingsActivity.class);
        SettingsActivity.saveBoolPreference(this.activity, "keyboard_always_show_on_enter_conversation", isChecked);
    }
}
