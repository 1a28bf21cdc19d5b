package com.vallevik.util;

import com.vallevik.R;
import com.vallevik.model.ChannelInfo;
import com.vallevik.ui.callbacks.RequestCallback;

/**
 * Waits for the reply to leaving a channel (ChannelDialogs.handleChannel). On success it shows
 * the leave-success toast with the channel's name and, when finishOnSuccess is set, finishes the
 * activity; on an error it shows the error's text.
 */
final class ChannelOwner extends RequestCallback {
    final ChannelInfo channel;
    final boolean finishOnSuccess;

    ChannelOwner(ChannelInfo channel, boolean finishOnSuccess) {
        super(channel.uri);
        this.channel = channel;
        this.finishOnSuccess = finishOnSuccess;
    }

    @Override
    public void onSuccess() {
        activity.runOnUiThread(new LeaveChannelNotifier(this));
        if (finishOnSuccess) {
            activity.finish();
        }
    }

    @Override
    public void onError(int messageResId) {
        activity.runOnUiThread(new ToastRunnable(this, messageResId));
    }
}
