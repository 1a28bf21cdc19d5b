package com.vallevik.ui.activities;

import com.vallevik.events.LifecycleListener;

/**
 * Shows the first item of the list the lobby shows.
 */
final class GroupLobbyListObserver extends LifecycleListener {
    final GroupLobbyActivity activity;

    GroupLobbyListObserver(GroupLobbyActivity activity) {
        this.activity = activity;
    }

    @Override
    protected final void onChanged() {
        GroupLobbyActivity.showTopListItem(this.activity);
    }
}
