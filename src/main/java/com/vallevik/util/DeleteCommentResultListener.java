/*
 * Handles the reply to a comment delete: it removes itself as a listener on the activity and shows
 * a general error toast when the event is channelDeleteCommentError. It finishes the activity only
 * if the owner's finishOnError is set.
 */
package com.vallevik.util;

import com.vallevik.Alaska;
import com.vallevik.R;
import com.vallevik.protocol.EventMessage;
import com.vallevik.ui.callbacks.ErrorCallback;

final class DeleteCommentResultListener implements ErrorCallback {
    final DeleteCommentListener owner;

    DeleteCommentResultListener(DeleteCommentListener dcl) {
        this.owner = dcl;
    }

    @Override
    public final void onMessage(EventMessage message) {
        Alaska.getBbmdsModel().uiHelper.removeListener(owner.activity, this);
        final String eventName = message.type;
        // A listRemove reply counts as success and shows nothing; any other type that is not the
        // error type is also ignored.
        if (!eventName.equals("listRemove")) {
            if (eventName.equals("channelDeleteCommentError")) {
                ActivityUtils.showToast(owner.activity, owner.activity.getString(R.string.delete_comment_general_error), (short)5000);
            }
        }
        if (owner.finishOnError) {
            owner.activity.finish();
        }
    }
}
