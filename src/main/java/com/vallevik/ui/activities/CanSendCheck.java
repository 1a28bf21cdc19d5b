package com.vallevik.ui.activities;

import com.vallevik.events.BackgroundTask;
import com.vallevik.call.BlockChecker;

/**
 * Computed value that is true when a call is under way and the
 * conversation is not a group.
 */
final class CanSendCheck extends BackgroundTask {
    final ConversationActivity activity;

    CanSendCheck(ConversationActivity conversationActivity) {
        activity = conversationActivity;
    }

    /**
     * The group observable is read only when a call is under way, because && short-circuits
     * and skips the second operand.
     */
    @Override
    protected final Object compute() {
        if (BlockChecker.getInstance(activity).isCallActive() && !activity.isGroupObservable.get().booleanValue()) {
            return true;
        }
        return false;
    }
}
