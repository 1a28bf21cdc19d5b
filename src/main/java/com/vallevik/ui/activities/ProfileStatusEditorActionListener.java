/*
 * Handles keyboard actions in the profile's status message field.
 */
package com.vallevik.ui.activities;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

/**
 * The keyboard's done action saves the status message typed on the profile.
 */
final class ProfileStatusEditorActionListener implements TextView.OnEditorActionListener {
    final ViewProfileActivity activity;

    ProfileStatusEditorActionListener(ViewProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Only the done action saves. Returning true consumes it, while false lets any other
        // action, or a hardware enter key, get its default handling.
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            activity.saveStatusMessage();
            return true;
        }
        return false;
    }
}
