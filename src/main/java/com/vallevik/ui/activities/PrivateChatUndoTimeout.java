package com.vallevik.ui.activities;

/**
 * Posted after a touch outside the undo bar: the bar goes and the removal becomes final.
 */
final class PrivateChatUndoTimeout implements Runnable {
    final PrivateConversationActivity activity;

    PrivateChatUndoTimeout(PrivateConversationActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        this.activity.dismissUndoBar();
        PrivateConversationActivity.clearUndoBar(this.activity);
        PrivateConversationActivity.clearPendingRunnable(this.activity);
    }
}
