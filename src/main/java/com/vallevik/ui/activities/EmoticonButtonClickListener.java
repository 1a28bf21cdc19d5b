/*
 * Sets the activity's emoticon picker mode to true on a click; EmoticonButtonAreaClickListener
 * makes the same call, so the button and the area around it act alike.
 */
package com.vallevik.ui.activities;

import android.view.View;

/**
 * The emoticon button opens the emoticon picker.
 */
final class EmoticonButtonClickListener implements View.OnClickListener {
    final EditProfileNameActivity activity;

    EmoticonButtonClickListener(EditProfileNameActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        EditProfileNameActivity.setEmoticonPickerMode(this.activity, true);
    }
}
