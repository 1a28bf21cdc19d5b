/*
 * Opens ConversationActivity for a chat reached by PIN once the future yields its conversation
 * URI. It carries along an optional picture, shared text, context content and partner app data. It
 * builds the same Intent as the URI-based open task, but passes the PIN under contextUserPin and
 * has no passphrase extra. Extras are added only when present, and any exception is logged and
 * dropped, so nothing opens on failure.
 */
package com.vallevik.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.vallevik.Logger;
import com.vallevik.util.FileUtils;

import java.util.HashMap;

final class OpenPinConversationTask implements Runnable {

    final Context context;
    final com.google.common.util.concurrent.ListenableFuture future;
    final Uri picturePath;
    final String sharedText;
    final String contextContentId;
    final String contextUserPin;
    final String contextContentType;
    final HashMap partnerAppContent;



    OpenPinConversationTask(
            com.google.common.util.concurrent.ListenableFuture future,
            String contextUserPin,
            Context context,
            Uri picturePath,
            String sharedText,
            String contextContentId,
            String contextContentType,
            HashMap partnerAppContent
    ) {
        this.future = future;
        this.contextUserPin = contextUserPin;
        this.context = context;
        this.picturePath = picturePath;
        this.sharedText = sharedText;
        this.contextContentId = contextContentId;
        this.contextContentType = contextContentType;
        this.partnerAppContent = partnerAppContent;
    }

    @Override
    public void run() {
        try {
            // 启动即时通讯界面
            String conversationUri = (String) future.get();

            Logger.verbose("Starting chat with pin %s -> %s", contextUserPin, conversationUri);

            Intent intent = new Intent(context, ConversationActivity.class);
            intent.putExtra("conversation_uri", conversationUri);

            if (picturePath != null) {
                // Converted to a file path string through FileUtils; the Uri itself is not passed
                // on.
                intent.putExtra("picturePath", FileUtils.getPathFromUri(context, picturePath));
            }

            // Only null is checked here, so an empty shared text is still put in the Intent.
            if (sharedText != null) {
                intent.putExtra("sharedText", sharedText);
            }
            if (!TextUtils.isEmpty(contextContentId)) {
                intent.putExtra("contextContentId", contextContentId);
            }
            // The PIN extra is skipped when the PIN is null or empty.
            if (!TextUtils.isEmpty(contextUserPin)) {
                intent.putExtra("contextUserPin", contextUserPin);
            }
            if (!TextUtils.isEmpty(contextContentType)) {
                intent.putExtra("contextContentType", contextContentType);
            }
            if (partnerAppContent != null) {
                intent.putExtra("contextContentType_partnerAppContent", partnerAppContent);
            }

            context.startActivity(intent);
            Logger.userAction("open", "Conversation");
        } catch (Exception e) {
            Logger.error(e);
        }
    }
}
