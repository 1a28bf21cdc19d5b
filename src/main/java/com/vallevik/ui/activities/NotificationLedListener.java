/*
 * Saves the selected LED colour as the "notification_led_colour" int preference; the list position
 * itself is stored, not a colour value.
 */
package com.vallevik.ui.activities;

import com.vallevik.ui.OnPositionSelectedListener;

final class NotificationLedListener implements OnPositionSelectedListener {
    final SettingsActivity activity;

    NotificationLedListener(SettingsActivity settingsActivity) {
        this.activity = settingsActivity;
    }

    @Override // com.vallevik.ui.OnPositionSelectedListener
    public final void onPositionSelected(int i) {
        SettingsActivity.saveIntPreference(this.activity, "notification_led_colour", i);
    }
}
