/*
 * Handles the result of a share dialog for a passphrase. Nothing happens unless the passphrase was
 * forwarded. After that, a null record shares the passphrase with the current recipient, and any
 * other record stores it under that record's id.
 */
package com.vallevik.ui.activities;

import com.vallevik.model.Contact;
import com.vallevik.model.UserKeyExchange;
import com.vallevik.ui.dialogs.ShareResultCallback;
import com.vallevik.util.ConversationChecks;
import com.google.common.base.Optional;

final class ForwardResultCallback implements ShareResultCallback {

    final ConversationActivity activity;

    ForwardResultCallback(ConversationActivity conversationActivity) {
        activity = conversationActivity;
    }

    @Override
    public void onResult(boolean forwarded, UserKeyExchange messageRecord,
            String passphrase) {
        if (forwarded) {
            // A null record takes the contact path. It is reported by the current recipient's uri
            // and skipped when the isPresent() check fails.
            if (messageRecord == null) {
                Optional<Contact> currentRecipient = activity.currentRecipientObservable.get();
                if (currentRecipient.isPresent()) {
                    String pin = currentRecipient.get().uri;
                    ConversationChecks.sharePassphrase(pin, passphrase, false);
                }
            } else {
                // With a record present, the passphrase is stored against the record id and no
                // contact is involved.
                ConversationChecks.storePassphrase(messageRecord.id, passphrase);
            }
        }
    }
}
