/*
 * Runnable that waits for a conversation URI from its future and opens ConversationActivity with
 * it, starting from MpcDetailsActivity itself.
 */
package com.vallevik.ui.activities;

import android.content.Intent;

import com.vallevik.Logger;

/**
 * 打开多人会话任务
 */
final class OpenMpcConversationTask implements Runnable {

    final MpcDetailsActivity     mMpcDetailsActivity;
    final com.google.common.util.concurrent.ListenableFuture future;

    OpenMpcConversationTask(MpcDetailsActivity mpcDetailsActivity, com.google.common.util.concurrent.ListenableFuture future) {
        mMpcDetailsActivity = mpcDetailsActivity;
        this.future = future;
    }

    @Override
    public void run() {
        try {
            // Unlike the other open tasks, the URI is not checked for empty, so whatever the
            // future returns is put in the extra.
            String convoUri = (String) future.get();
            Intent intent = new Intent(mMpcDetailsActivity, ConversationActivity.class);
            intent.putExtra("conversation_uri", convoUri);
            mMpcDetailsActivity.startActivity(intent);
            Logger.userAction("open", "Conversation");
        } catch (Exception e) {
            // Any failure is only logged.
            Logger.error(e);
        }
    }
}
