package com.vallevik.ui.activities;

import com.vallevik.events.LifecycleListener;
import com.vallevik.model.Contact;

/**
 * Once the chat's other party is known, sets up the key exchange panel, and shows the protected
 * hint instead of the input while the protected chat still waits for the key exchange.
 */
final class KeyExchangeObserver extends LifecycleListener {
    final ConversationActivity activity;

    KeyExchangeObserver(ConversationActivity conversationActivity) {
        super((byte) 0);
        this.activity = conversationActivity;
    }

    @Override
    protected final void onChanged() {
        com.google.common.base.Optional<Contact> contact = this.activity.currentRecipientObservable.get();
        if (!contact.isPresent()) {
            return;
        }
        if (!this.activity.protectedHintInitialized) {
            this.activity.initKeyExchange(contact.get());
        }
        this.activity.updateProtectedHint(this.activity.isProtectedPending(), this.activity.protectedContact, contact.get());
    }
}
