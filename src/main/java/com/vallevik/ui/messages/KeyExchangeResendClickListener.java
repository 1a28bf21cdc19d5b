/*
 * Logs a click on the resend button as a user action, then calls resendPassphrase on the owning
 * bubble's MessageActionListener. The call takes no arguments.
 */
package com.vallevik.ui.messages;

import android.view.View;

import com.vallevik.Logger;
import com.vallevik.model.Message;

final class KeyExchangeResendClickListener implements View.OnClickListener {
    final KeyExchangeBubble owner;

    KeyExchangeResendClickListener(KeyExchangeBubble keyExchangeBubble) {
        this.owner = keyExchangeBubble;
    }

    @Override
    public final void onClick(View view) {
        Logger.userAction("Resend Passphrase Clicked", KeyExchangeBubble.class);
        MessageActionListener listener = owner.listener;
        Message message = owner.message;
        listener.resendPassphrase();
    }
}
