package com.vallevik.ui.activities;

import android.view.View;

/**
 * The keyboard button closes the emoticon picker and brings the keyboard back.
 */
final class KeyboardButtonClickListener implements View.OnClickListener {
    final EditProfileNameActivity activity;

    KeyboardButtonClickListener(EditProfileNameActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        EditProfileNameActivity.setEmoticonPickerMode(this.activity, false);
    }
}
