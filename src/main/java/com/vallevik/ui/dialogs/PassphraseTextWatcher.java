/*
 * Reacts to each edit of the passphrase field. It shows the clear icon once text is present and
 * enables the confirm button when the text suits the current step. Only onTextChanged does any
 * work.
 */
package com.vallevik.ui.dialogs;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.TextView;

import com.vallevik.R;
import com.vallevik.util.ConversationChecks;
import com.vallevik.util.StringUtils;

final class PassphraseTextWatcher implements TextWatcher {
    final ProtectedKeyExchangeDialog owner;

    PassphraseTextWatcher(ProtectedKeyExchangeDialog dialog) {
        this.owner = dialog;
    }

    @Override
    public final void afterTextChanged(Editable editable) {
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        String passphrase = this.owner.getEnteredPassphrase();
        // Slot 2 of getCompoundDrawables is the right-hand drawable. The icon is only set while
        // that slot is empty, so it is not set again on every keystroke.
        if (!StringUtils.isNullOrEmpty(passphrase) && this.owner.passphraseField.getCompoundDrawables()[2] == null) {
            this.owner.passphraseField.setCompoundDrawables(null, null, this.owner.clearIcon, null);
        }
        // On the submit step any non-empty text will do; on other steps
        // ConversationChecks.isValidPassphrase decides.
        boolean shouldEnable = this.owner.currentStep == 3 ? passphrase != null && passphrase.length() > 0 : ConversationChecks.isValidPassphrase(passphrase);
        // The button changes only when its enabled state must flip.
        if (this.owner.confirmButton.isEnabled() != shouldEnable) {
            TextView textView = this.owner.confirmButton;
            int color = this.owner.activity.getResources().getColor(shouldEnable ? R.color.listItemTitle : R.color.dark_grey);
            this.owner.confirmButton.setEnabled(shouldEnable);
        }
    }
}
