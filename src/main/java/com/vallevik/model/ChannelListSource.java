/*
 * Narrows the conversation list it is handed to the open conversations, rebuilding a new list on
 * each compute. The view is pending while that list is pending.
 */
package com.vallevik.model;

import com.vallevik.messaging.helpers.ContactSelectionList;
import com.vallevik.observers.AdQueue;
import com.vallevik.util.TriState;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's open conversations, in the list's order: those that exist and are neither closed
 * nor hidden.
 */
final class ChannelListSource extends ContactSelectionList<Conversation> {
    private final AdQueue<Conversation> conversations;

    ChannelListSource(BbmdsModel model, AdQueue<Conversation> conversations) {
        this.conversations = conversations;
    }

    @Override
    protected List<Conversation> compute() {
        final List<Conversation> open = new ArrayList<Conversation>();
        for (final Conversation conversation : conversations.get()) {
            // Only a definite YES passes. A conversation whose existence is still MAYBE is left
            // out along with NO, and it appears once a later compute sees YES.
            if (conversation.exists == TriState.YES && !conversation.closed && !conversation.hidden) {
                open.add(conversation);
            }
        }
        return open;
    }

    @Override
    public boolean isPending() {
        return conversations.isPending();
    }
}
