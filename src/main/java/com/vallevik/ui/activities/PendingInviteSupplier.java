/*
 * Finds the pending invite that belongs to the conversation's current recipient, returning it
 * wrapped in an Optional, or absent when the user is not registered, the recipient is not a
 * contact, is missing or does not exist, or no invite matches.
 */
package com.vallevik.ui.activities;

import com.vallevik.model.Contact;
import com.vallevik.model.PendingInvite;
import com.vallevik.events.BackgroundTask;
import com.vallevik.util.TriState;
import com.google.common.base.Optional;

final class PendingInviteSupplier extends BackgroundTask {
    final ConversationActivity activity;

    PendingInviteSupplier(ConversationActivity conversationActivity) {
        activity = conversationActivity;
    }

    @Override
    protected final Object compute() {
        // The three conditions are checked left to right, so get() is called on the recipient only
        // after all of them pass.
        if (!activity.isRegisteredObservable.get().booleanValue() || !activity.isContactObservable.get().booleanValue() || !activity.currentRecipientObservable.get().isPresent()) {
            return Optional.absent();
        }
        Contact contact = activity.currentRecipientObservable.get().get();
        if (contact.exists != TriState.YES) {
            return Optional.absent();
        }
        for (PendingInvite invite : activity.conversationService.queryPendingContact().get()) {
            // The first existing invite whose userUri equals the recipient's uri wins; later
            // matches are ignored.
            if (invite.exists == TriState.YES && invite.userUri.equals(contact.uri)) {
                return Optional.fromNullable(invite);
            }
        }
        return Optional.absent();
    }
}
