package com.vallevik.ui.activities;

import android.view.KeyEvent;
import android.widget.TextView;

/**
 * The keyboard's action key (or enter) in the PIN field adds the typed PIN.
 */
final class PinEditorActionListener implements TextView.OnEditorActionListener {
    private final InviteActivity activity;

    PinEditorActionListener(InviteActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
        if (event != null && event.getAction() != KeyEvent.ACTION_DOWN) {
            return true;
        }
        PinSuggestionClickListener.addTypedPin(activity);
        return true;
    }
}
