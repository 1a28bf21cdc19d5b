package com.vallevik.ui.activities;

import com.vallevik.events.LifecycleListener;

/**
 * Shows the number of chats of the lobby's group and its latest message.
 */
final class GroupLobbyMembersObserver extends LifecycleListener {
    final GroupLobbyActivity activity;

    GroupLobbyMembersObserver(GroupLobbyActivity activity) {
        this.activity = activity;
    }

    @Override
    protected final void onChanged() {
        GroupLobbyActivity.showChats(this.activity, this.activity.pictureCount.get().intValue());
    }
}
