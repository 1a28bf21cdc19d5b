package com.vallevik.messaging.helpers;

import android.text.TextUtils;

import com.vallevik.Alaska;
import com.vallevik.model.MessageRequests;

import org.json.JSONObject;

import java.util.Collections;

/**
 * Runs when the lookup for a user's one-to-one chat completes and completes the result with that
 * chat's URI. When the user has no such chat yet, it starts one with the user (a new random
 * conversation URI) and gives that URI. A failed lookup fails the result.
 */
public final class ProfileResolver implements Runnable {
    private final com.google.common.util.concurrent.ListenableFuture<String> lookup;
    private final String userUri;
    private final com.google.common.util.concurrent.SettableFuture<String> result;

    public ProfileResolver(com.google.common.util.concurrent.ListenableFuture<String> lookup, String userUri,
            com.google.common.util.concurrent.SettableFuture<String> result) {
        this.lookup = lookup;
        this.userUri = userUri;
        this.result = result;
    }

    @Override
    public void run() {
        try {
            String conversationUri = lookup.get();
            if (TextUtils.isEmpty(conversationUri)) {
                conversationUri = MessageUtils.buildConversationUri(MessageUtils.generateRandomId());
                JSONObject participant = new JSONObject().put("uri", userUri);
                Alaska.getBbmdsModel().send(MessageRequests.createConversationRequest(conversationUri,
                        Collections.singletonList(participant)));
            }
            result.set(conversationUri);
        } catch (Exception e) {
            result.setException(e);
        }
    }
}
