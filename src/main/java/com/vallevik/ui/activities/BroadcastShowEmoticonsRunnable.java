package com.vallevik.ui.activities;

/**
 * Shows the emoticon picker once the soft keyboard has gone.
 */
final class BroadcastShowEmoticonsRunnable implements Runnable {
    final BroadcastActivity activity;

    BroadcastShowEmoticonsRunnable(BroadcastActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.showEmoticonPicker();
    }
}
