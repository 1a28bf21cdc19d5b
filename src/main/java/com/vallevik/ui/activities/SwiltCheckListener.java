package com.vallevik.ui.activities;

import android.widget.CompoundButton;

import com.vallevik.Logger;

/**
 * Applies the "show what I'm listening to" choice to the core's nowPlayingMessageEnabled global.
 */
final class SwiltCheckListener implements CompoundButton.OnCheckedChangeListener {
    final SettingsActivity activity;

    SwiltCheckListener(SettingsActivity settingsActivity) {
        this.activity = settingsActivity;
    }

    @Override // android.widget.CompoundButton.OnCheckedChangeListener
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        Logger.userAction("show what I'm listening to onCheckedChanged", SettingsActivity.class);
        // Skipped when the service already holds the new value, so a refresh does not send again.
        if (isChecked != this.activity.coreService.getNowPlayingMessageEnabled()) {
            SettingsActivity.markNotificationSoundChanged(this.activity);
            this.activity.coreService.setGlobalFlag("nowPlayingMessageEnabled", isChecked);
        }
    }
}
