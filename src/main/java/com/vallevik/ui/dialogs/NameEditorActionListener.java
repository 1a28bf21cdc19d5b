package com.vallevik.ui.dialogs;

import android.view.KeyEvent;
import android.widget.TextView;

/**
 * The keyboard's action on the last name field submits the profile name dialog.
 */
final class NameEditorActionListener implements TextView.OnEditorActionListener {
    final ProfileNameDialog dialog;

    NameEditorActionListener(ProfileNameDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
        this.dialog.submitButton.performClick();
        return true;
    }
}
