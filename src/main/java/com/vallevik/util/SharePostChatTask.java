/*
 * Runnable that takes a conversation URI from a future and opens ConversationActivity with context
 * describing a shared channel post. When count is positive, it first sends a conversation request
 * with participants built from the PIN and user lists. Any failure, including one from the future,
 * is only logged.
 */
package com.vallevik.util;

import android.app.Activity;
import android.content.Intent;

import com.vallevik.Alaska;
import com.vallevik.Logger;
import com.vallevik.model.ConversationRequest;
import com.vallevik.model.MessageRequests;
import com.vallevik.model.helpers.ParticipantHelper;
import com.vallevik.ui.activities.ConversationActivity;

import java.util.ArrayList;
import java.util.List;

final class SharePostChatTask implements Runnable {
    final com.google.common.util.concurrent.ListenableFuture future;
    final Activity activity;
    final String contextUserUri;
    final String contextUserPin;
    final String contentId;
    final String contentExtra;
    final int count;
    final ArrayList userList;
    final ArrayList pinList;

    SharePostChatTask(com.google.common.util.concurrent.ListenableFuture future, Activity activity,
            String contextUserUri, String contextUserPin, String contentId, String contentExtra,
            int count, ArrayList userList, ArrayList pinList) {
        this.future = future;
        this.activity = activity;
        this.contextUserUri = contextUserUri;
        this.contextUserPin = contextUserPin;
        this.contentId = contentId;
        this.contentExtra = contentExtra;
        this.count = count;
        this.userList = userList;
        this.pinList = pinList;
    }

    @Override
    public final void run() {
        try {
            // get() blocks until the future completes; if the future failed, nothing is sent and
            // no activity opens.
            final String conversationUri = (String) future.get();
            Logger.info("Starting chat with shared channel post");
            Intent intent = new Intent(activity, ConversationActivity.class);
            intent.putExtra("conversation_uri", conversationUri);
            // The user URI takes priority over the PIN, and when both are null neither extra is
            // set.
            if (contextUserUri != null) {
                intent.putExtra("contextUserUri", contextUserUri);
            } else if (contextUserPin != null) {
                intent.putExtra("contextUserPin", contextUserPin);
            }
            intent.putExtra("contextContentType", "contextContentType_sharePost");
            // The content id and its extra are joined by ChannelHelper into a single value.
            intent.putExtra("contextContentId", ChannelHelper.joinWithSeparator(contentId, contentExtra));
            // count only decides whether the request is sent; the participants themselves come
            // from pinList and userList.
            if (count > 0) {
                List uris = ParticipantHelper.buildParticipants(this.pinList, this.userList);
                ConversationRequest command = MessageRequests.createConversationRequest(conversationUri, uris);
                // The request is sent before the activity starts.
                Alaska.getBbmdsModel().send(command);
            }
            this.activity.startActivity(intent);
            Logger.info("open", "Conversation");
        } catch (Exception e) {
            Logger.error(e);
        }
    }
}
