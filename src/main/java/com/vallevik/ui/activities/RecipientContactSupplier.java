/*
 * Wraps the contact of the first participant in an Optional, or gives absent when the user is not
 * registered or the participant list is null or empty.
 */
package com.vallevik.ui.activities;

import com.vallevik.model.Contact;
import com.vallevik.events.BackgroundTask;
import com.google.common.base.Optional;

import java.util.List;

/**
 * Computed conversation attribute that holds the Contact object of the first participant of this conversation.
 */
final class RecipientContactSupplier extends BackgroundTask {
    final ConversationActivity activity;

    RecipientContactSupplier(ConversationActivity conversationActivity) {
        activity = conversationActivity;
    }

    @Override
    protected final Object compute() {
        if (activity.isRegisteredObservable.get().booleanValue()) {
            List participants = activity.participantsObservable.get().participants;
            // Any non-empty list qualifies, so in a group this is simply whoever is listed first.
            if (!(participants == null || participants.isEmpty())) {
                return Optional.of(activity.conversationService.getUser((String) participants.get(0)));
            }
        }
        return Optional.absent();
    }
}
