package com.vallevik.ui.activities;

import com.vallevik.util.chatexit.ChatEndCallback;
import com.vallevik.call.BlockChecker;

/**
 * Callback run when a chat end completes.
 */
final class ConversationCompletionCallback implements ChatEndCallback {
    final ConversationActivity activity;
    final BlockChecker callback;

    final boolean refreshAfter;

    final boolean dismissAfter;

    ConversationCompletionCallback(ConversationActivity activity, boolean refreshAfter,
            BlockChecker callback, boolean dismissAfter) {
        this.activity = activity;
        this.refreshAfter = refreshAfter;
        this.callback = callback;
        this.dismissAfter = dismissAfter;
    }

    @Override
    public final void onEnd() {
        // callback.endCall runs only when refreshAfter is set, and always before blockOrLeave, which
        // gets dismissAfter unchanged.
        if (this.refreshAfter) {
            this.callback.endCall();
        }

        this.activity.blockOrLeave(this.dismissAfter);
    }
}
