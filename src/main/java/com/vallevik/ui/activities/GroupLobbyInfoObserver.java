package com.vallevik.ui.activities;

import com.vallevik.events.LifecycleListener;
import com.vallevik.util.TriState;

/**
 * Once the core knows the lobby's group, asks for its pictures, lists and events.
 */
final class GroupLobbyInfoObserver extends LifecycleListener {
    final GroupLobbyActivity activity;

    GroupLobbyInfoObserver(GroupLobbyActivity activity) {
        this.activity = activity;
    }

    @Override
    protected final void onChanged() {
        if (this.activity.groupInfo.get().exists == TriState.YES) {
            GroupLobbyActivity.refresh(this.activity);
        }
    }
}
