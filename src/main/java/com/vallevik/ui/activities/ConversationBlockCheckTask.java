package com.vallevik.ui.activities;

import com.vallevik.call.BlockChecker;
import com.vallevik.model.Contact;
import com.vallevik.events.BackgroundTask;

/**
 * Determines if a call with the current contact is in progress or ringing.
 */
final class ConversationBlockCheckTask extends BackgroundTask {
    final ConversationActivity mActivity;

    ConversationBlockCheckTask(final ConversationActivity activity) {
        super();
        this.mActivity = activity;
    }

    /**
     * Returns false when the recipient holder's isPresent() check fails. Otherwise returns true if a
     * call with the contact is in progress or ringing.
     */
    @Override
    protected final Object compute() {
        Boolean blocked = false;
        final BlockChecker blockChecker = BlockChecker.getInstance(mActivity);
        if (mActivity.currentRecipientObservable.get().isPresent()) {
            final Contact contact = mActivity.currentRecipientObservable
                    .get().get();
            blocked = blockChecker.hasActiveCallWith(contact)
                    || blockChecker.hasPendingCallWith(contact);
        }
        return blocked;
    }
}
