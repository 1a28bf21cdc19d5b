package com.vallevik.ui.activities;

import com.vallevik.events.LifecycleListener;

/**
 * Follows whether the chat is protected; when that changes, the input hint and the menu follow.
 */
final class ProtectedStateObserver extends LifecycleListener {
    final ConversationActivity activity;

    ProtectedStateObserver(ConversationActivity activity) {
        super((byte) 0);
        this.activity = activity;
    }

    @Override
    protected final void onChanged() {
        if (this.activity.updateProtectedState()) {
            this.activity.updateInputHint();
            this.activity.invalidateOptionsMenu();
        }
    }
}
