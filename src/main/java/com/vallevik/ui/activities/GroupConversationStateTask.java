package com.vallevik.ui.activities;

import com.vallevik.events.LifecycleListener;

final class GroupConversationStateTask extends LifecycleListener {
    final GroupConversationActivity activity;

    GroupConversationStateTask(GroupConversationActivity activity) {
        super((byte) 0);
        this.activity = activity;
    }

    @Override
    protected final void onChanged() {
        // The writing status is refreshed whenever the group conversation (its typing users)
        // changes, and its 30 second timeout is re-armed.
        this.activity.restartTypingTimer();
    }
}
