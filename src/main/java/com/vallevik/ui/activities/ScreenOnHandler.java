package com.vallevik.ui.activities;

import com.vallevik.receiver.ScreenOnListener;

/**
 * When the screen turns on with the chat in front, its messages count as read.
 */
final class ScreenOnHandler implements ScreenOnListener {
    final ConversationActivity activity;

    ScreenOnHandler(ConversationActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onScreenOn() {
        // While the lock screen or another window is in front, the chat is not seen yet.
        if (this.activity.hasWindowFocus()) {
            this.activity.markConversationRead();
        }
    }
}
