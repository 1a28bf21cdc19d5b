/*
 * When the screen turns on, calls markConversationRead on the activity so the shown conversation
 * is marked as read.
 */
package com.vallevik.ui.activities;

import com.vallevik.receiver.ScreenOnListener;

/**
 * A callback that refreshes the conversation.
 */
final class ConversationRefreshListener implements ScreenOnListener {
    final ConversationActivity activity;

    ConversationRefreshListener(ConversationActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onScreenOn() {
        this.activity.markConversationRead();
    }
}
