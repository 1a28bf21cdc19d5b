/*
 * Runs once a conversation URI future is available. It takes the URI, builds an Intent for
 * ConversationActivity carrying that URI plus whichever sharing and context extras were supplied,
 * and starts it from the stored Context. Extras are added only when present. picturePath and
 * partnerAppContent are added when non-null, sharedText when non-null even if empty, and the
 * string fields only when non-empty. Any failure, whether from the future or from starting the
 * activity, is logged and swallowed, so no conversation opens.
 */
package com.vallevik.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.vallevik.Logger;
import com.vallevik.util.FileUtils;

import java.util.HashMap;

/**
 * 打开聊天界面任务
 */
final class OpenConversationTask implements Runnable {

    final Context context;
    final com.google.common.util.concurrent.ListenableFuture future;
    final Uri picturePath;
    final String sharedText;
    final String contextContentId;
    final String contextUserUri;
    final String contextContentType;
    final HashMap partnerAppContent;
    final String passphrase;



    OpenConversationTask(
            com.google.common.util.concurrent.ListenableFuture future,
            String contextUserUri,
            Context context,
            Uri picturePath,
            String sharedText,
            String contextContentId,
            String contextContentType,
            HashMap partnerAppContent,
            String passphrase
    ) {
        this.future = future;
        this.contextUserUri = contextUserUri;
        this.context = context;
        this.picturePath = picturePath;
        this.sharedText = sharedText;
        this.contextContentId = contextContentId;
        this.contextContentType = contextContentType;
        this.partnerAppContent = partnerAppContent;
        this.passphrase = passphrase;
    }

    @Override
    public void run() {
        try {
            // 启动即时通讯界面
            String conversationUri = (String) future.get();

            Logger.verbose("Starting chat with %s -> %s", contextUserUri, conversationUri);

            Intent intent = new Intent(context, com.vallevik.ui.activities.ConversationActivity.class);
            intent.putExtra("conversation_uri", conversationUri);

            if (picturePath != null) {
                // The Uri is converted to a file path through FileUtils, so the receiver gets a
                // path string rather than the Uri.
                intent.putExtra("picturePath", FileUtils.getPathFromUri(context, picturePath));
            }

            if (sharedText != null) {
                intent.putExtra("sharedText", sharedText);
            }
            // TextUtils.isEmpty is true for both null and "", so empty strings are left out of the
            // Intent.
            if (!TextUtils.isEmpty(contextContentId)) {
                intent.putExtra("contextContentId", contextContentId);
            }
            if (!TextUtils.isEmpty(contextUserUri)) {
                intent.putExtra("contextUserUri", contextUserUri);
            }
            if (!TextUtils.isEmpty(contextContentType)) {
                intent.putExtra("contextContentType", contextContentType);
            }
            if (partnerAppContent != null) {
                intent.putExtra("contextContentType_partnerAppContent", partnerAppContent);
            }
            if (!TextUtils.isEmpty(passphrase)) {
                intent.putExtra("contextContentProtectedPassphrase", passphrase);
            }

            // Starting an activity from a non-Activity Context without a new-task flag throws on
            // Android; such an exception is caught below.
            context.startActivity(intent);
            Logger.userAction("open", "Conversation");
        } catch (Exception e) {
            Logger.error(e);
        }
    }
}
