/*
 * Watches the custom PIN field. Only afterTextChanged acts, passing whether the trimmed text is
 * non-empty to the activity's updatePositiveButton.
 */
package com.vallevik.ui.activities;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Enables the positive button while the custom PIN field holds text.
 */
final class CustomPinTextWatcher implements TextWatcher {
    final CustomPinSubscriptionActivity activity;

    CustomPinTextWatcher(CustomPinSubscriptionActivity activity) {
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
        // Trimming makes a field of only spaces count as empty; for example, "  " gives false.
        this.activity.updatePositiveButton(s.toString().trim().length() > 0);
    }
}
