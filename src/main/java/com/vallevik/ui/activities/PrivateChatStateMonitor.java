package com.vallevik.ui.activities;

import com.vallevik.events.ActionListener;
import com.vallevik.model.Conversation;
import com.vallevik.util.TriState;

/**
 * On resume: once the conversation is known, the list is scrolled to its last message and marked
 * read.
 */
final class PrivateChatStateMonitor extends ActionListener {
    final PrivateConversationActivity activity;

    PrivateChatStateMonitor(PrivateConversationActivity activity) {
        this.activity = activity;
    }

    @Override
    protected final boolean attempt() {
        Conversation conversation = this.activity.bbmdsModel.getConversation(this.activity.conversationUri);
        if (conversation.exists == TriState.MAYBE) {
            return false;
        }
        this.activity.markConversationRead();
        return true;
    }
}
