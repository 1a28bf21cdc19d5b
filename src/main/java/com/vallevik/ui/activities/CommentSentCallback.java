package com.vallevik.ui.activities;

import com.vallevik.ui.callbacks.RequestCallback;
import com.vallevik.util.ActivityUtils;

/**
 * Handles the reply to a comment sent from a channel post. A sent comment shows up through the
 * post's comment list, so success shows nothing; on error a toast shows why.
 */
final class CommentSentCallback extends RequestCallback {

    CommentSentCallback(ViewChannelPostActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onSuccess() {
    }

    @Override
    public final void onError(int messageResId) {
        ActivityUtils.showToast(activity, activity.getString(messageResId), (short) 5000);
    }
}
