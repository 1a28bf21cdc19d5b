/*
 * Click handler that passes the lobby's groupUri to GroupListsActivity.start. The intent is left
 * to that static helper, unlike in the lobby's other click listeners.
 */
package com.vallevik.ui.activities;

import android.view.View;

/**
 * Opens the lists of the lobby's group.
 */
final class GroupLobbyListClickListener implements View.OnClickListener {
    final GroupLobbyActivity activity;

    GroupLobbyListClickListener(GroupLobbyActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        GroupListsActivity.start(this.activity, this.activity.groupUri);
    }
}
