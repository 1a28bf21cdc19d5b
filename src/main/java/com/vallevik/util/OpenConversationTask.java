/*
 * Runnable that takes a conversation URI from a future and opens ConversationActivity with it in
 * the conversation_uri extra. Any failure, including one from the future, is only logged.
 */
package com.vallevik.util;

import android.app.Activity;
import android.content.Intent;

import com.vallevik.Logger;
import com.vallevik.ui.activities.ConversationActivity;

final class OpenConversationTask implements Runnable {
    final com.google.common.util.concurrent.ListenableFuture future;
    final Activity activity;

    OpenConversationTask(com.google.common.util.concurrent.ListenableFuture future2, Activity activity2) {
        this.future = future2;
        this.activity = activity2;
    }

    @Override
    public final void run() {
        try {
            // get() blocks until the future completes; a failed future throws here, and then no
            // activity is started.
            final String conversationUri = (String) future.get();
            Logger.info("Starting chat");
            Intent intent = new Intent(this.activity, ConversationActivity.class);
            intent.putExtra("conversation_uri", conversationUri);
            this.activity.startActivity(intent);
            Logger.info("open", "Conversation");
        } catch (Exception e) {
            Logger.error(e);
        }
    }
}
