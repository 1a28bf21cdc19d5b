/*
 * Logs each change of the security question invite checkbox and saves the new state as the
 * "security_question_invite" boolean preference through SettingsActivity.saveBoolPreference.
 */
package com.vallevik.ui.activities;

import android.widget.CompoundButton;

import com.vallevik.Logger;

final class SecurityQuestionCheckListener implements CompoundButton.OnCheckedChangeListener {
    final SettingsActivity activity;

    SecurityQuestionCheckListener(SettingsActivity settingsActivity) {
        this.activity = settingsActivity;
    }

    @Override // android.widget.CompoundButton.OnCheckedChangeListener
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        Logger.userAction("security question invite onCheckedChanged", SettingsActivity.class);
        SettingsActivity.saveBoolPreference(this.activity, "security_question_invite", isChecked);
    }
}
