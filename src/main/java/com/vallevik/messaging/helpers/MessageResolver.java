package com.vallevik.messaging.helpers;

import com.vallevik.Alaska;
import com.vallevik.model.Conversation;
import com.vallevik.model.MessageRequests;
import com.vallevik.util.TriState;

import org.json.JSONObject;

import java.util.Collections;

/**
 * Runs when the conversation fetched for a PIN is known and completes the result with the URI of
 * the chat to open: that conversation's when it exists, otherwise a new one (a random
 * conversation URI) started with the PIN. A failed fetch fails the result.
 */
final class MessageResolver implements Runnable {
    private final com.google.common.util.concurrent.ListenableFuture conversation;
    private final String pin;
    private final com.google.common.util.concurrent.SettableFuture<String> result;

    /**
     * The timestamp (callers pass a registration id, or 0) plays no part in finding the chat.
     */
    MessageResolver(com.google.common.util.concurrent.ListenableFuture conversation, String pin,
            long timestamp, com.google.common.util.concurrent.SettableFuture<String> result) {
        this.conversation = conversation;
        this.pin = pin;
        this.result = result;
    }

    @Override
    public void run() {
        try {
            Conversation found = (Conversation) conversation.get();
            String conversationUri;
            if (found != null && found.exists == TriState.YES) {
                conversationUri = found.conversationUri;
            } else {
                conversationUri = MessageUtils.buildConversationUri(MessageUtils.generateRandomId());
                JSONObject participant = new JSONObject().put("pin", pin);
                Alaska.getBbmdsModel().send(MessageRequests.createConversationRequest(conversationUri,
                        Collections.singletonList(participant)));
            }
            result.set(conversationUri);
        } catch (Exception e) {
            result.setException(e);
        }
    }
}
