package com.vallevik.ui.activities;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Re-checks whether the invite can be sent when the custom question or the answer changes.
 */
final class SecurityTextWatcher implements TextWatcher {
    private final InviteActivity activity;

    SecurityTextWatcher(InviteActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (activity.pinListener.active) {
            activity.pinListener.trigger();
        }
    }
}
