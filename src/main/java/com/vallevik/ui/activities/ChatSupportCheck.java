/*
 * Computes a Boolean that is true only when a current recipient is present and
 * MessageUtils.isInvitable accepts its uri; an absent recipient gives false.
 */
package com.vallevik.ui.activities;

import com.vallevik.messaging.helpers.MessageUtils;
import com.vallevik.events.BackgroundTask;

final class ChatSupportCheck extends BackgroundTask {
    final ConversationActivity activity;

    ChatSupportCheck(ConversationActivity conversationActivity) {
        activity = conversationActivity;
    }

    @Override
    protected final Object compute() {
        // The contact's uri is read only after isPresent() returns true, because && short-circuits.
        return Boolean.valueOf(activity.currentRecipientObservable.get().isPresent() && MessageUtils.isInvitable(activity.currentRecipientObservable.get().get().uri));
    }
}
