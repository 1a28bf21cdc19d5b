package com.vallevik.ui.activities;

import com.vallevik.events.BackgroundTask;

import java.util.List;

/**
 * Computed value that is true when the conversation is neither a group nor a channel
 * and has exactly one participant.
 */
final class SingleRecipientCheck extends BackgroundTask {
    final ConversationActivity activity;

    SingleRecipientCheck(ConversationActivity conversationActivity) {
        activity = conversationActivity;
    }

    @Override
    protected final Object compute() {
        // Groups and channels are rejected before participants are read, so their participant list
        // is never consulted.
        if (activity.isGroupObservable.get().booleanValue() || activity.isChannelObservable.get().booleanValue()) {
            return false;
        }
        List participants = activity.participantsObservable.get().participants;
        // A null list is treated like a list whose size is not one.
        if (participants == null || participants.size() != 1) {
            return false;
        }
        return true;
    }
}
