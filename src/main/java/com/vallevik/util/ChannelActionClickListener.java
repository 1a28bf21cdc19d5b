/*
 * Dialog button handler that dismisses the dialog and sends a ChannelCommentRequest built from the
 * channel URI, post id and comment id through the shared model.
 */
package com.vallevik.util;

import android.content.DialogInterface;

import com.vallevik.Alaska;
import com.vallevik.model.BbmdsModel;
import com.vallevik.model.ChannelCommentRequest;
import com.vallevik.model.ObjectStore;

final class ChannelActionClickListener implements DialogInterface.OnClickListener {
    final String channelUri;
    final String postId;
    final String commentId;

    ChannelActionClickListener(String channelUri1, String postId1, String commentId1) {
        this.channelUri = channelUri1;
        this.postId = postId1;
        this.commentId = commentId1;
    }

    @Override
    public final void onClick(DialogInterface dialog, int whichButton) {
        // The dialog is dismissed before the request is built and sent, so it closes even if
        // sending throws.
        dialog.dismiss();
        BbmdsModel bbmds = Alaska.getBbmdsModel();
        ObjectStore objectStore = bbmds;
        ChannelCommentRequest command = new ChannelCommentRequest(channelUri, postId, commentId);

        objectStore.send(command);
    }
}
