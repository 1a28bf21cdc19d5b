package com.vallevik.util.chat;

import com.vallevik.Alaska;
import com.vallevik.model.MessageRequestState;
import com.vallevik.model.MessageRequests;

/**
 * Local cleanup after a chat has been removed or blocked.
 */
public final class ChatCleanup {
    private ChatCleanup() {
    }

    /**
     * Closes the chat's session, so the core lets go of what it holds for it.
     */
    public static void clear(String conversationUri) {
        Alaska.getBbmdsModel().evict(MessageRequests.create(conversationUri, MessageRequestState.Closed));
    }
}
