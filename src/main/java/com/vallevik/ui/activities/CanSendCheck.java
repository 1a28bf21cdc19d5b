package com.vallevik.ui.activities;

import com.vallevik.events.BackgroundTask;
import com.vallevik.n.BlockChecker;

/**
 * Computed value that is true when the BlockChecker is active and the
 * conversation is not a group.
 */
final class CanSendCheck extends BackgroundTask {
    final ConversationActivity activity;

    CanSendCheck(ConversationActivity conversationActivity) {
        activity = conversationActivity;
    }

    /**
     * The group observable is read only when the BlockChecker is active, because && short-circuits
     * and skips the second operand.
     */
    @Override
    protected final Object compute() {
        if (BlockChecker.getInstance(activity).isActive() && !activity.isGroupObservable.get().booleanValue()) {
            return true;
        }
        return false;
    }
}
