package com.vallevik.ui.activities;

import android.widget.CompoundButton;

import com.vallevik.Logger;
import com.vallevik.model.BbmdsModel;

/**
 * Stores the location collection consent and turns the core's location reporting on or off with it.
 */
final class GeolocationCheckListener implements CompoundButton.OnCheckedChangeListener {
    final SettingsActivity activity;

    GeolocationCheckListener(SettingsActivity settingsActivity) {
        this.activity = settingsActivity;
    }

    @Override // android.widget.CompoundButton.OnCheckedChangeListener
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        Logger.userAction("allow geolocation onCheckedChanged", SettingsActivity.class);
        SettingsActivity.saveBoolPreference(this.activity, "allow_geolocation_collect", isChecked);
        BbmdsModel.setLocationReporting(isChecked);
    }
}
