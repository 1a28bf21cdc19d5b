/*
 * Dialog button handler that dismisses the dialog and sends a request to delete one comment of a
 * channel post. Before sending, it registers a DeleteCommentResultListener for the reply. That
 * listener is registered on the activity for the request's unique cookie and for the
 * channelDeleteCommentError event type.
 */
package com.vallevik.util;

import android.app.Activity;
import android.content.DialogInterface;

import com.vallevik.Alaska;
import com.vallevik.model.ChannelDeleteCommentRequest;

import java.util.UUID;

final class DeleteCommentListener implements DialogInterface.OnClickListener {
    final String channelUri;
    final String postId;
    final String commentId;
    /**
     * Always false, so DeleteCommentResultListener never finishes the activity.
     */
    final boolean finishOnError = false;
    final Activity activity;

    DeleteCommentListener(String channelUri, String postId, String commentId, Activity activity) {
        this.channelUri = channelUri;
        this.postId = postId;
        this.commentId = commentId;
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int whichButton) {
        dialog.dismiss();
        // The channel URI followed by a random UUID gives each click its own cookie, so replies to
        // separate deletes can be told apart.
        final String transactionId = this.channelUri + UUID.randomUUID().toString();
        final ChannelDeleteCommentRequest deleteCommentRequest = new ChannelDeleteCommentRequest(channelUri, postId);
        deleteCommentRequest.setCommentId(commentId);
        deleteCommentRequest.setCookie(transactionId);

        final DeleteCommentResultListener resultListener = new DeleteCommentResultListener(this);
        // Listeners are added before send, so a reply that arrives immediately is still caught.
        Alaska.getBbmdsModel().uiHelper.addCookieListener(transactionId, resultListener, activity);
        Alaska.getBbmdsModel().uiHelper.addTypeListener("channelDeleteCommentError", resultListener, activity);

        Alaska.getBbmdsModel().send(deleteCommentRequest);
    }
}
