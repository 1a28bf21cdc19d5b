package com.vallevik.ui.activities;

import com.vallevik.model.Conversation;
import com.vallevik.events.BackgroundTask;

/**
 * Computed value that is Conversation.isGroup of the conversation held in
 * participantsObservable.
 */
final class ChatIsMultiSupplier extends BackgroundTask {
    final ConversationActivity activity;

    ChatIsMultiSupplier(ConversationActivity conversationActivity) {
        activity = conversationActivity;
    }

    @Override
    protected final Object compute() {
        return Boolean.valueOf(Conversation.isGroup(activity.participantsObservable.get()));
    }
}
