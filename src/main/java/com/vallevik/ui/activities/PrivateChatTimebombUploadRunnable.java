package com.vallevik.ui.activities;

import com.vallevik.ui.TimebombState;

/**
 * Posted after timed attachments are sent: the timebomb picker returns to no value.
 */
final class PrivateChatTimebombUploadRunnable implements Runnable {
    final PrivateConversationActivity activity;

    PrivateChatTimebombUploadRunnable(PrivateConversationActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        this.activity.inputPanel.setTimebombState(TimebombState.NoValueSet, -1);
    }
}
