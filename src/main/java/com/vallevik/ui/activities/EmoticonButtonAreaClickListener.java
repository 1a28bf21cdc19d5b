package com.vallevik.ui.activities;

import android.view.View;

/**
 * A tap around the emoticon button opens the emoticon picker too.
 */
final class EmoticonButtonAreaClickListener implements View.OnClickListener {
    final EditProfileNameActivity activity;

    EmoticonButtonAreaClickListener(EditProfileNameActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        EditProfileNameActivity.setEmoticonPickerMode(this.activity, true);
    }
}
