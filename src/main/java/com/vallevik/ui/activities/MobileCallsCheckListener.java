/*
 * Saves the mobile calls checkbox state as the "allow_mobile_calls" preference and, when a media
 * call service is present, passes the same value to it.
 */
package com.vallevik.ui.activities;

import android.widget.CompoundButton;

import com.vallevik.Logger;

final class MobileCallsCheckListener implements CompoundButton.OnCheckedChangeListener {
    final SettingsActivity activity;

    MobileCallsCheckListener(SettingsActivity settingsActivity) {
        this.activity = settingsActivity;
    }

    @Override // android.widget.CompoundButton.OnCheckedChangeListener
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        Logger.userAction("allow mobile calls onCheckedChanged", SettingsActivity.class);
        SettingsActivity.saveBoolPreference(this.activity, "allow_mobile_calls", isChecked);
        // When mediaCallService is null only the preference changes. Otherwise setting id 0
        // receives the checked state.
        if (this.activity.mediaCallService != null) {
            this.activity.mediaCallService.setSetting(0, isChecked);
        }
    }
}
