package com.vallevik.ui.activities;

import android.widget.CompoundButton;

import com.vallevik.Logger;

/**
 * Applies the "show what others are listening to" choice to the core's receiveMusicUpdates global.
 */
final class ListeningCheckListener implements CompoundButton.OnCheckedChangeListener {
    final SettingsActivity activity;

    ListeningCheckListener(SettingsActivity settingsActivity) {
        this.activity = settingsActivity;
    }

    @Override // android.widget.CompoundButton.OnCheckedChangeListener
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        Logger.userAction("show what others are listening to onCheckedChanged", SettingsActivity.class);
        // Skipped when the service already holds the new value, so a refresh does not send again.
        if (isChecked != this.activity.coreService.getReceiveMusicUpdates()) {
            SettingsActivity.markLedColourChanged(this.activity);
            this.activity.coreService.setGlobalFlag("receiveMusicUpdates", isChecked);
        }
    }
}
