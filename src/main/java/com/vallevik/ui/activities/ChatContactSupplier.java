package com.vallevik.ui.activities;

import com.vallevik.messaging.helpers.MessageUtils;
import com.vallevik.events.BackgroundTask;
import com.google.b.a.l;

final class ChatContactSupplier extends BackgroundTask {
    final ConversationActivity activity;

    ChatContactSupplier(ConversationActivity conversationActivity) {
        super((byte) 0);
        activity = conversationActivity;
    }

    @Override
    protected final Object compute() {
        // The thread lookup runs only when b() on the first read returns true; the second read
        // supplies the contact.
        return activity.currentRecipientObservable.get().b() ? l.c(MessageUtils.findThreadByName(MessageUtils.getFirstValue(activity.currentRecipientObservable.get().c()))) : l.e();
    }
}
