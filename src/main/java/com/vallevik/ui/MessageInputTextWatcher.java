package com.vallevik.ui;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Keeps the status bar's keyboardVisible value true while the input holds any text;
 * StatusBarSendTask reads it.
 */
final class MessageInputTextWatcher implements TextWatcher {
    final PersonalStatusBar owner;

    MessageInputTextWatcher(PersonalStatusBar owner) {
        this.owner = owner;
    }

    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    public final void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    public final void afterTextChanged(Editable s) {
        owner.keyboardVisible.set(Boolean.valueOf(!s.toString().isEmpty()));
    }
}
