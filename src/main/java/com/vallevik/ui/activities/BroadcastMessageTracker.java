package com.vallevik.ui.activities;

import com.vallevik.events.LifecycleListener;

/**
 * Send is enabled while the message has text and there is at least one recipient.
 */
final class BroadcastMessageTracker extends LifecycleListener {
    final BroadcastActivity activity;

    BroadcastMessageTracker(BroadcastActivity activity) {
        this.activity = activity;
    }

    @Override
    protected final void onChanged() {
        boolean hasMessage = !activity.messageText.get().trim().isEmpty();
        activity.toolbar.setPositiveButtonEnabled(hasMessage && activity.excludedUris.size() > 0);
    }
}
