package com.vallevik.ui.activities;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Copies the text of the message field into messageText, whose observers update the screen.
 */
final class BroadcastMessageWatcher implements TextWatcher {
    final BroadcastActivity activity;

    BroadcastMessageWatcher(BroadcastActivity activity) {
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
        activity.messageText.set(s.toString());
    }
}
