/*
 * Lifecycle listener that, on each change, refreshes the realtime location session and reads the
 * private chat launcher's conversation uri and the call-active observable. It then invalidates the
 * options menu so the menu is rebuilt.
 */
package com.vallevik.ui.activities;

import com.vallevik.events.LifecycleListener;

/**
 * conversationRefresh task
 */
final class ConversationRefreshTask extends LifecycleListener {
    final ConversationActivity activity;

    /**
     * constructor for ConversationRefreshTask
     */
    ConversationRefreshTask(ConversationActivity activity) {
        super((byte) 0);
        this.activity = activity;
    }

    @Override
    protected final void onChanged() {
        this.activity.realtimeLocationSession.refresh();
        // The values read here and on the next line are discarded; only the get calls run before
        // the menu is invalidated.
        this.activity.conversationService.privateChatLauncher.conversationUri.get();
        this.activity.isCallActiveObservable.get();

        this.activity.invalidateOptionsMenu();
    }
}
