package com.vallevik.ui.activities;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Copies the text of the input field into inputText, whose observers update the screen.
 */
final class BroadcastInputWatcher implements TextWatcher {
    final BroadcastActivity activity;

    BroadcastInputWatcher(BroadcastActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public final void afterTextChanged(Editable s) {
        activity.inputText.set(s.toString());
    }
}
