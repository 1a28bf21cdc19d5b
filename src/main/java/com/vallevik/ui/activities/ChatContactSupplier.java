package com.vallevik.ui.activities;

import com.vallevik.messaging.helpers.MessageUtils;
import com.vallevik.events.BackgroundTask;
import com.google.common.base.Optional;

final class ChatContactSupplier extends BackgroundTask {
    final ConversationActivity activity;

    ChatContactSupplier(ConversationActivity conversationActivity) {
        activity = conversationActivity;
    }

    @Override
    protected final Object compute() {
        // The thread lookup runs only when isPresent() on the first read returns true; the second read
        // supplies the contact.
        return activity.currentRecipientObservable.get().isPresent() ? Optional.fromNullable(MessageUtils.findThreadByName(MessageUtils.getFirstValue(activity.currentRecipientObservable.get().get()))) : Optional.absent();
    }
}
