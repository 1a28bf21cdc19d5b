/*
 * Enables the input dialog's positive button only while its field holds text that is not just
 * whitespace.
 */
package com.vallevik.ui.dialogs;

import android.text.Editable;
import android.text.TextWatcher;

final class InputTextWatcher implements TextWatcher {

    final InputDialog dialog;

    InputTextWatcher(InputDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void afterTextChanged(Editable arg0) {
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        // Reads and trims the field itself rather than s, so "   " disables the button while " a "
        // enables it.
        if (this.dialog.input.getText().toString().trim().length() == 0) {
            this.dialog.setPositiveEnabled(false);
        } else {
            this.dialog.setPositiveEnabled(true);
        }
    }
}
