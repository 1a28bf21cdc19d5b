package com.vallevik.messaging.helpers;

import com.vallevik.events.LifecycleListener;
import com.vallevik.model.Conversation;
import com.vallevik.observers.AdQueue;
import com.vallevik.util.TriState;

import java.util.List;

/**
 * Looks through the conversations for the open one-to-one chat with a user (exactly that one
 * participant, existing, neither closed nor hidden) and completes the future with its URI, or
 * with null when there is none. While the conversation list is still pending it waits, and runs
 * again when the list changes.
 */
final class ConversationLookup extends LifecycleListener {
    private final AdQueue<Conversation> conversations;
    private final com.google.common.util.concurrent.SettableFuture<String> result;
    private final String pin;

    ConversationLookup(AdQueue<Conversation> conversations,
            com.google.common.util.concurrent.SettableFuture<String> result, String pin) {
        this.conversations = conversations;
        this.result = result;
        this.pin = pin;
    }

    @Override
    protected void onChanged() {
        if (conversations.isPending()) {
            return;
        }
        String conversationUri = null;
        for (Conversation conversation : conversations.get()) {
            List<String> participants = conversation.participants;
            if (conversation.exists == TriState.YES && !conversation.closed && !conversation.hidden
                    && participants != null && participants.size() == 1
                    && participants.get(0).equals(pin)) {
                conversationUri = conversation.conversationUri;
                break;
            }
        }
        dispose();
        result.set(conversationUri);
    }
}
