/*
 * Drives a PassphraseEditTextView's indicator while the user types. The animation stops before
 * each edit, then the whole passphrase is judged, and the indicator and the listener are updated.
 */
package com.vallevik.ui;

import android.text.Editable;
import android.text.TextWatcher;

import com.vallevik.util.ConversationChecks;

/**
 * Replays the valid or invalid indicator animation on every change, removes the indicator when
 * the field is empty and tells the field's listener.
 */
final class PassphraseTextWatcher implements TextWatcher {
    final PassphraseEditTextView owner;

    PassphraseTextWatcher(PassphraseEditTextView view) {
        this.owner = view;
    }

    @Override
    public final void afterTextChanged(Editable editable) {
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // Stops the animation before every change; onTextChanged then sets and restarts the
        // animation that fits the new text.
        this.owner.stopIndicatorAnimation();
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        // Reads the whole passphrase from the field instead of using the changed range given by s,
        // start and count.
        String passphrase = this.owner.getPassphrase();
        boolean valid = ConversationChecks.isValidPassphrase(passphrase);
        if (passphrase.length() == 0) {
            this.owner.setPassphraseIndicator(null);
        } else {
            this.owner.setPassphraseIndicator(valid ? this.owner.validAnimation : this.owner.invalidAnimation);
            this.owner.restartIndicatorAnimation();
        }
        // The listener is told on every change, including when the field has just been emptied.
        if (this.owner.passphraseListener != null) {
            this.owner.passphraseListener.onPassphraseChanged(passphrase, valid);
        }
    }
}
