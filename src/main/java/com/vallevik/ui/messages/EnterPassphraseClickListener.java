/*
 * Handles a tap on a key exchange bubble by logging it and passing that bubble's message to the
 * bubble's listener as the selected message.
 */
package com.vallevik.ui.messages;

import android.view.View;

import com.vallevik.Logger;

final class EnterPassphraseClickListener implements View.OnClickListener {
    final KeyExchangeBubble owner;

    EnterPassphraseClickListener(KeyExchangeBubble owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        Logger.debug("Enter Passphrase Clicked", KeyExchangeBubble.class);
        this.owner.listener.onMessageSelected(this.owner.message);
    }
}
