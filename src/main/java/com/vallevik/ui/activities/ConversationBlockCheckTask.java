package com.vallevik.ui.activities;

import com.vallevik.blocking.BlockChecker;
import com.vallevik.model.Contact;
import com.vallevik.events.BackgroundTask;

/**
 * Determines if the current contact is blocked or soft blocked.
 */
final class ConversationBlockCheckTask extends BackgroundTask {
    final ConversationActivity mActivity;

    ConversationBlockCheckTask(final ConversationActivity activity) {
        super();
        this.mActivity = activity;
    }

    /**
     * Returns false when the recipient holder's isPresent() check fails. Otherwise returns true if the
     * contact is blocked or soft blocked.
     */
    @Override
    protected final Object compute() {
        Boolean blocked = false;
        final BlockChecker blockChecker = BlockChecker.getInstance(mActivity);
        if (mActivity.currentRecipientObservable.get().isPresent()) {
            final Contact contact = mActivity.currentRecipientObservable
                    .get().get();
            blocked = blockChecker.isBlocked(contact)
                    || blockChecker.isSoftBlocked(contact);
        }
        return blocked;
    }
}
