package com.vallevik.ui;

/**
 * Told by PassphraseEditTextView whenever its passphrase changes.
 */
public interface PassphraseListener {
    void onPassphraseChanged(String passphrase, boolean valid);
}
