package com.vallevik.ui.activities;

import com.vallevik.model.Contact;
import com.vallevik.model.MessageRecord;
import com.vallevik.ui.dialogs.ShareResultCallback;
import com.vallevik.util.ConversationChecks;
import com.google.b.a.l;

final class ForwardResultCallback implements ShareResultCallback {

    final ConversationActivity activity;

    ForwardResultCallback(ConversationActivity conversationActivity) {
        activity = conversationActivity;
    }

    @Override
    public void onResult(boolean forwarded, MessageRecord messageRecord,
            String newMessageUri) {
        // Nothing is reported when the share was not forwarded.
        if (forwarded) {
            // A null record takes the contact path. It is reported by the current recipient's uri
            // and skipped when the b() check fails.
            if (messageRecord == null) {
                l<Contact> currentRecipient = activity.currentRecipientObservable.get();
                if (currentRecipient.b()) {
                    String pin = currentRecipient.c().uri;
                    ConversationChecks.onForwardedToContact(pin, newMessageUri);
                }
            } else {
                ConversationChecks.onMessageForwarded(messageRecord.id, newMessageUri);
            }
        }
    }
}
