package com.vallevik.ui.activities;

import android.view.View;

/**
 * A tap around the keyboard button closes the emoticon picker too.
 */
final class KeyboardButtonAreaClickListener implements View.OnClickListener {
    final EditProfileNameActivity activity;

    KeyboardButtonAreaClickListener(EditProfileNameActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        EditProfileNameActivity.setEmoticonPickerMode(this.activity, false);
    }
}
