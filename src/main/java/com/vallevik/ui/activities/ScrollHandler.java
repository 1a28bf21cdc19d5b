/*
 * Any message it receives scrolls the conversation's message list to its last item, whatever the
 * message's what or arguments.
 */
package com.vallevik.ui.activities;

import android.os.Handler;
import android.os.Message;

/**
 * Scrolls the message list to its last message.
 */
final class ScrollHandler extends Handler {
    final ConversationActivity activity;

    ScrollHandler(ConversationActivity conversationActivity) {
        this.activity = conversationActivity;
    }

    @Override
    public final void handleMessage(Message message) {
        // This is skipped when the list is not set up yet or is empty, since the target position
        // count - 1 would be -1.
        if (this.activity.messageList != null && this.activity.messageAdapter.getItemCount() > 0) {
            this.activity.messageList.scrollToPosition(this.activity.messageAdapter.getItemCount() - 1);
        }
    }
}
