/*
 * Applies changes of the high-quality pictures checkbox to the model, but only when they differ
 * from the core service's current value.
 */
package com.vallevik.ui.activities;

import android.widget.CompoundButton;

import com.vallevik.Logger;
import com.vallevik.model.BbmdsModel;

final class HqPicturesCheckListener implements CompoundButton.OnCheckedChangeListener {
    final SettingsActivity activity;

    HqPicturesCheckListener(SettingsActivity settingsActivity) {
        this.activity = settingsActivity;
    }

    @Override // android.widget.CompoundButton.OnCheckedChangeListener
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        Logger.userAction("allow hq pictures in conversations onCheckedChange", SettingsActivity.class);
        // This check filters out programmatic setChecked calls that pass the service's own value,
        // such as the refresh in SettingsStateUpdater, so they cause no write.
        if (isChecked != this.activity.coreService.getAutoLargePictures()) {
            SettingsActivity.markBlackBerryIdEdited(this.activity);
            BbmdsModel.setAutoLargePicturesEnabled(isChecked);
        }
    }
}
