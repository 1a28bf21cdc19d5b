/*
 * Acts only in afterTextChanged, when the field already holds its new text, and leaves the other
 * two callbacks empty. Each edit to a name field it is attached to asks the dialog to re-check its
 * submit button.
 */
package com.vallevik.ui.dialogs;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Updates the profile name dialog's submit button as either name changes.
 */
final class NameTextWatcher implements TextWatcher {
    final ProfileNameDialog dialog;

    NameTextWatcher(ProfileNameDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void afterTextChanged(Editable s) {
        this.dialog.updateSubmitButton();
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
