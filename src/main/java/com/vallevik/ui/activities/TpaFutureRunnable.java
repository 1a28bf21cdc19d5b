/*
 * Runs once a conversation fetch completes and sends a partner-app message into that conversation.
 * The constructor captures the future together with the message fields that TpaMessageHandler
 * gathered, so the values are still at hand when the listener fires. run reads the future, checks
 * the conversation, and passes the fields to ActivityUtils.sendTpaMessage with the first
 * participant as the receiver.
 */
package com.vallevik.ui.activities;

import com.vallevik.Alaska;
import com.vallevik.Logger;
import com.vallevik.model.Conversation;
import com.vallevik.util.ActivityUtils;

import java.util.concurrent.ExecutionException;

final class TpaFutureRunnable implements Runnable {
    private final TpaMessageHandler outer;
    private final com.google.common.util.concurrent.ListenableFuture future;
    private final String appId;
    private final String result;
    private final String id;
    private final String message;
    private final String title;
    private final String inc;
    private final String out;

    TpaFutureRunnable(final TpaMessageHandler outer,
        final com.google.common.util.concurrent.ListenableFuture<Conversation> future, final String appId,
        final String result, final String id, final String message,
        final String title, final String inc, final String out) {
        this.outer = outer;
        this.future = future;
        this.appId = appId;
        this.result = result;
        this.id = id;
        this.message = message;
        this.title = title;
        this.inc = inc;
        this.out = out;
    }

    @Override
    public void run() {
        try {
            // The future's value is cast to Conversation. It is read as the fetched conversation.
            Conversation conv = (Conversation) future.get();
            // A null, closed or hidden conversation, or one with no participants, sends nothing.
            if (conv != null
                    && !conv.closed
                    && !conv.hidden
                    && conv.participants.size() > 0
                    ) {
                ActivityUtils.sendTpaMessage(Alaska.getBbmdsModel(), appId,
                        result, id, message, conv.participants.get(0), title, inc, out);
            }
        } catch (InterruptedException | ExecutionException e) {
            // An interrupted or failed fetch is only logged, and no message is sent.
            Logger.error(e);
        }
    }
}
