package com.vallevik.messaging.helpers;

import com.vallevik.model.Conversation;

/**
 * Runs when a conversation fetch completes and hands its outcome on to a second future: the
 * conversation, or the failure.
 */
final class ConversationResultListener implements Runnable {
    private final com.google.common.util.concurrent.ListenableFuture<Conversation> fetch;
    private final com.google.common.util.concurrent.SettableFuture conversation;

    ConversationResultListener(com.google.common.util.concurrent.ListenableFuture<Conversation> fetch,
            com.google.common.util.concurrent.SettableFuture conversation) {
        this.fetch = fetch;
        this.conversation = conversation;
    }

    @Override
    public void run() {
        try {
            conversation.set(fetch.get());
        } catch (Exception e) {
            conversation.setException(e);
        }
    }
}
