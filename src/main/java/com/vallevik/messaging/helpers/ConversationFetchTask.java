package com.vallevik.messaging.helpers;

import com.vallevik.Alaska;
import com.vallevik.events.ActionListener;
import com.vallevik.model.Conversation;
import com.vallevik.util.TriState;

/**
 * Fetches the conversation with the given URI from the messaging model and completes the future
 * with it once the core has answered whether it exists (exists YES or NO); until then it waits
 * for the conversation to change.
 */
final class ConversationFetchTask extends ActionListener {
    private final String conversationUri;
    private final com.google.common.util.concurrent.SettableFuture<Conversation> result;

    ConversationFetchTask(String conversationUri,
            com.google.common.util.concurrent.SettableFuture<Conversation> result) {
        this.conversationUri = conversationUri;
        this.result = result;
    }

    @Override
    protected boolean attempt() {
        Conversation conversation = Alaska.getBbmdsModel().getConversation(conversationUri);
        if (conversation.exists == TriState.MAYBE) {
            return false;
        }
        result.set(conversation);
        return true;
    }
}
