/*
 * Receives the outcome of ProtectedKeyExchangeDialog: the accepted flag, its stored record
 * (possibly null) and the entered passphrase.
 */
package com.vallevik.ui.dialogs;

import com.vallevik.model.UserKeyExchange;

public interface ShareResultCallback {
    void onResult(boolean accepted, UserKeyExchange messageRecord, String passphrase);
}
