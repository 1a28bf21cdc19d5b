/*
 * Watches the PIN field's text. A trailing space or comma is stripped and the rest is added
 * through PinSuggestionClickListener.addTypedPin. Any other text is shown, trimmed, as the
 * suggestion, which is hidden when empty.
 */
package com.vallevik.ui.activities;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/**
 * Offers the text typed in the PIN field as a suggestion to add; a typed space or comma adds it
 * at once.
 */
final class PinTextWatcher implements TextWatcher {
    private final InviteActivity activity;

    PinTextWatcher(InviteActivity activity) {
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
        String text = s.toString();
        if (text.endsWith(" ") || text.endsWith(",")) {
            // This setText runs afterTextChanged again on the shortened text, which updates the
            // suggestion. addTypedPin then clears the field, which runs it once more with empty
            // text and hides the suggestion. For example, "1234," becomes "1234", is added, and
            // leaves the field empty.
            activity.pinField.setText(text.substring(0, text.length() - 1));
            PinSuggestionClickListener.addTypedPin(activity);
            return;
        }
        String pin = text.trim();
        activity.pinSuggestion.setText(pin);
        activity.pinSuggestion.setVisibility(pin.isEmpty() ? View.GONE : View.VISIBLE);
        // An error shown for an earlier custom PIN is hidden as soon as the user types something
        // again.
        if (activity.pinErrorText != null && pin.length() > 0) {
            activity.pinErrorText.setVisibility(View.GONE);
        }
    }
}
