package com.vallevik.ui.activities;

import com.vallevik.events.BackgroundTask;

/**
 * Computed value that mirrors the isChannel field of the conversation held in
 * participantsObservable.
 */
final class ChatFlagSupplier extends BackgroundTask {
    final ConversationActivity activity;

    ChatFlagSupplier(ConversationActivity conversationActivity) {
        activity = conversationActivity;
    }

    @Override
    protected final Object compute() {
        return Boolean.valueOf(activity.participantsObservable.get().isChannel);
    }
}
