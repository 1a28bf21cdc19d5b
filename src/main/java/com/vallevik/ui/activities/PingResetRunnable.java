package com.vallevik.ui.activities;

/**
 * A minute after the last ping: the ping limit starts over.
 */
final class PingResetRunnable implements Runnable {
    final ConversationActivity activity;

    PingResetRunnable(ConversationActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        this.activity.pingCount = 0;
        this.activity.lastPingTime = 0L;
    }
}
