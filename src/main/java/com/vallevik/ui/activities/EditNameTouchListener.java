/*
 * Hides the soft keyboard when a touch press starts, through ActivityUtils.hideKeyboard.
 */
package com.vallevik.ui.activities;

import android.view.MotionEvent;
import android.view.View;

import com.vallevik.util.ActivityUtils;

/**
 * A touch outside the name field hides the keyboard.
 */
final class EditNameTouchListener implements View.OnTouchListener {
    final EditProfileNameActivity activity;

    EditNameTouchListener(EditProfileNameActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            ActivityUtils.hideKeyboard(this.activity, false);
            // Only ACTION_DOWN is consumed; any other action returns false and is left unhandled.
            return true;
        }
        return false;
    }
}
