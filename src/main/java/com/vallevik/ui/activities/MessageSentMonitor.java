package com.vallevik.ui.activities;

import com.vallevik.events.ActionListener;
import com.vallevik.model.Conversation;
import com.vallevik.util.TriState;

/**
 * After a message was sent: once the conversation is known, it is scrolled to its last message
 * and marked read.
 */
final class MessageSentMonitor extends ActionListener {
    final ConversationActivity activity;

    MessageSentMonitor(ConversationActivity conversationActivity) {
        this.activity = conversationActivity;
    }

    @Override
    protected final boolean attempt() {
        Conversation conversation = this.activity.conversationService.getConversation(this.activity.conversationUri);
        if (conversation.exists == TriState.MAYBE) {
            return false;
        }
        this.activity.markConversationRead();
        return true;
    }
}
