/*
 * Opens a chat once a conversation URI is ready. When run, it waits on the future for that URI,
 * logs which contact identifier started the chat, and launches ConversationActivity with the URI
 * and any context extras. Any exception, including a failed or interrupted future, is logged and
 * no activity is started.
 */
package com.vallevik.ui.activities;

import android.content.Intent;
import android.text.TextUtils;

import com.vallevik.Logger;

final class ChatStarter implements Runnable {
    final SponsoredAdActivity activity;
    final com.google.common.util.concurrent.ListenableFuture future;
    final String userUri;
    final String userPin;
    final String contextContentId;

    ChatStarter(SponsoredAdActivity activity, com.google.common.util.concurrent.ListenableFuture future, String userUri,
            String userPin, String contextContentId) {
        this.activity = activity;
        this.future = future;
        this.userUri = userUri;
        this.userPin = userPin;
        this.contextContentId = contextContentId;
    }

    @Override
    public final void run() {
        try {
            // future.get() blocks until the future completes, so calling run before completion
            // stalls the calling thread.
            String conversation = (String) this.future.get();
            // The log checks only for null, but the extras below check for emptiness. An empty
            // userUri with a set userPin therefore logs as a user-uri chat, yet attaches the pin
            // extras.
            if (this.userUri != null) {
                Logger.info("Starting chat with user uri %s -> conversation uri %s", this.userUri,
                        conversation);
            } else if (this.userPin != null) {
                Logger.info("Starting chat with user pin %s -> conversation uri %s", this.userPin,
                        conversation);
            }
            Intent launchChatWindow = new Intent(this.activity, ConversationActivity.class);
            launchChatWindow.putExtra("conversation_uri", conversation);
            if (!TextUtils.isEmpty(this.contextContentId)) {
                launchChatWindow.putExtra("contextContentId", this.contextContentId);
            }
            // The user URI takes precedence over the pin. Only one of contextUserUri and
            // contextUserPin is ever attached. The share-ad content type is added only when one of
            // them is present.
            if (!TextUtils.isEmpty(this.userUri)) {
                launchChatWindow.putExtra("contextUserUri", this.userUri);
                launchChatWindow.putExtra("contextContentType", "contextContentType_shareAd");
            } else if (!TextUtils.isEmpty(this.userPin)) {
                launchChatWindow.putExtra("contextUserPin", this.userPin);
                launchChatWindow.putExtra("contextContentType", "contextContentType_shareAd");
            }
            this.activity.startActivity(launchChatWindow);
            Logger.userAction("open", "Conversation");
        } catch (Exception ex) {
            Logger.error(ex);
        }
    }
}
