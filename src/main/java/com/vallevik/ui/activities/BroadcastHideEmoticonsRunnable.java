package com.vallevik.ui.activities;

/**
 * Remeasures the screen once the emoticon picker has gone.
 */
final class BroadcastHideEmoticonsRunnable implements Runnable {
    final BroadcastActivity activity;

    BroadcastHideEmoticonsRunnable(BroadcastActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.rootView.requestLayout();
    }
}
