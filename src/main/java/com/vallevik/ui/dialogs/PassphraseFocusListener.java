/*
 * On focus loss, resets a passphrase field that reads as empty to ""; on focus gain, gives the
 * field 10 pixels of padding on every side.
 */
package com.vallevik.ui.dialogs;

import android.view.View;
import android.widget.EditText;

import com.vallevik.util.StringUtils;

final class PassphraseFocusListener implements View.OnFocusChangeListener {
    final ProtectedKeyExchangeDialog owner;

    PassphraseFocusListener(ProtectedKeyExchangeDialog dialog) {
        this.owner = dialog;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        if (!hasFocus) {
            // getEnteredPassphrase is the uppercased field text, so only a field with no
            // characters is reset.
            if (StringUtils.isNullOrEmpty(this.owner.getEnteredPassphrase())) {
                this.owner.passphraseField.setText("");
                EditText editText = this.owner.passphraseField;
            }
        } else {
            EditText editText2 = this.owner.passphraseField;
            this.owner.passphraseField.setPadding(10, 10, 10, 10);
        }
    }
}
