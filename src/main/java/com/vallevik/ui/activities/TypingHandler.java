package com.vallevik.ui.activities;

import android.os.Handler;
import android.os.Message;

/**
 * Ends the typing state once the user has not typed for 30 seconds.
 */
final class TypingHandler extends Handler {
    final ConversationActivity activity;

    TypingHandler(ConversationActivity conversationActivity) {
        this.activity = conversationActivity;
    }

    @Override
    public final void handleMessage(Message message) {
        if (this.activity.typingNotifier != null && !this.activity.isTypingRecent()) {
            this.activity.typingNotifier.reset();
        }
    }
}
