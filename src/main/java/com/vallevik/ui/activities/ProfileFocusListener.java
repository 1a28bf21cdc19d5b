package com.vallevik.ui.activities;

import android.view.View;

/**
 * The name field taking focus closes the emoticon picker, so the keyboard comes back.
 */
final class ProfileFocusListener implements View.OnFocusChangeListener {
    final EditProfileNameActivity activity;

    ProfileFocusListener(EditProfileNameActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            this.activity.hideEmoticonPicker();
        }
    }
}
