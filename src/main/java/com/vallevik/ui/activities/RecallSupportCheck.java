/*
 * Answers with a Boolean, checking in order that the user is registered, that the conversation has
 * exactly one participant, that this participant's contact exists, and finally that the contact
 * has the MessageRecall feature.
 */
package com.vallevik.ui.activities;

import com.vallevik.model.Contact;
import com.vallevik.model.ContactFeature;
import com.vallevik.events.BackgroundTask;
import com.vallevik.util.TriState;

import java.util.List;

/**
 * Computed value that determines whether the single participant of a conversation
 * supports message recall.
 */
final class RecallSupportCheck extends BackgroundTask {
    final ConversationActivity activity;

    /**
     * Constructor.
     *
     * @param conversationActivity The conversation activity.
     */
    RecallSupportCheck(ConversationActivity conversationActivity) {
        activity = conversationActivity;
    }

    @Override
    protected final Object compute() {
        if (!activity.isRegisteredObservable.get().booleanValue()) {
            return Boolean.valueOf(false);
        }
        List participants = activity.participantsObservable.get().participants;
        // Example: a conversation with two participants, or with a null list, gives false without
        // any contact lookup.
        if (participants == null || participants.size() != 1) {
            return Boolean.valueOf(false);
        }
        Contact other = activity.conversationService.getUser((String) participants.get(0));
        // Any exists value other than YES gives false.
        if (other.exists != TriState.YES) {
            return Boolean.valueOf(false);
        }
        return Boolean.valueOf(other.hasFeature(ContactFeature.MessageRecall));
    }
}
