/*
 * Click handler that opens GroupChatListActivity for the lobby's group, passing the activity's
 * groupUri under the "groupUri" extra.
 */
package com.vallevik.ui.activities;

import android.content.Intent;
import android.view.View;

/**
 * Opens the chats of the lobby's group.
 */
final class GroupLobbyChatClickListener implements View.OnClickListener {
    final GroupLobbyActivity activity;

    GroupLobbyChatClickListener(GroupLobbyActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        Intent intent = new Intent(this.activity, GroupChatListActivity.class);
        // groupUri is read from the activity at click time, not captured when the listener is
        // built.
        intent.putExtra("groupUri", this.activity.groupUri);
        this.activity.startActivity(intent);
    }
}
