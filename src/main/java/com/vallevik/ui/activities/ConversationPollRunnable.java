/*
 * On run, removes its own pending posts from the activity's uiHandler. Once pingCount has reached
 * 3, it sends a ping request and runs a PingResetRunnable directly on the same thread.
 */
package com.vallevik.ui.activities;

/**
 * Ping timeout task
 */
final class ConversationPollRunnable implements Runnable {
    final ConversationActivity activity;

    ConversationPollRunnable(ConversationActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        this.activity.uiHandler.removeCallbacks(this);

        // Below three nothing is sent; for example, a pingCount of 2 only clears the pending
        // callbacks.
        if (this.activity.pingCount >= 3) {
            this.activity.sendPingRequest();
            new PingResetRunnable(this.activity).run();
        }
    }
}
