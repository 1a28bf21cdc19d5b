package com.vallevik.ui.activities;

import com.vallevik.model.ContactEntry;
import com.vallevik.events.ActionListener;
import com.vallevik.util.TriState;

/**
 * Waits until the contact with the given URI is resolved and, if it exists, stores its URI as
 * the context user of the activity.
 */
final class ContactReadyCheck extends ActionListener {
    final ConversationActivity mActivity;

    /**
     * The URI of the contact this predicate is testing.
     */
    final String uri;

    ContactReadyCheck(final ConversationActivity activity, final String contactUri) {
        super();
        this.mActivity = activity;
        this.uri = contactUri;
    }

    /**
     * Returns false to be retried while existence is MAYBE. True ends the wait whether or not the
     * contact exists, and contextUserUri changes only for YES.
     */
    @Override
    public final boolean attempt() {
        final ContactEntry contact = mActivity.conversationService.getContact(uri);
        if(contact.exists == TriState.MAYBE) {
            // Not resolved yet, try again later.
            return false;
        } else if(contact.exists == TriState.YES) {
            mActivity.contextUserUri = contact.uri;
        }
        return true;
    }
}
