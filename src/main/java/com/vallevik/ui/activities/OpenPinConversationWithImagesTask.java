/*
 * Runnable that waits on a future for a conversation URI. If the URI is non-empty, it opens
 * ConversationActivity with that URI and the list of image paths to upload. The user PIN appears
 * only in the log line.
 */
package com.vallevik.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.vallevik.Logger;

final class OpenPinConversationWithImagesTask implements Runnable {

    private final Context mContext;
    private final com.google.common.util.concurrent.ListenableFuture mFuture;
    private final String mRecipients;
    private final String[] mImagePaths;

    OpenPinConversationWithImagesTask(
            final com.google.common.util.concurrent.ListenableFuture future,
            String userPin,
            Context context,
            String[] imagePaths
    ) {
        mFuture = future;
        mRecipients = userPin;
        mContext = context;
        mImagePaths = imagePaths;
    }

    @Override
    public void run() {
        try {
            String e = (String) mFuture.get();
            Logger.verbose("Starting chat with user pin %s -> %s", mRecipients, e);
            // A null or empty URI skips the launch; only the verbose log line above is written.
            if (!TextUtils.isEmpty(e)) {
                Intent intent = new Intent(mContext, ConversationActivity.class);
                intent.putExtra("conversation_uri", e);
                intent.putExtra("image_path_upload_list", mImagePaths);
                mContext.startActivity(intent);
                Logger.userAction("open", "Conversation");
            }
        } catch (Exception e) {
            // Any exception from get() or startActivity is logged and not rethrown.
            Logger.error(e);
        }

    }
}
