/*
 * Click handler that opens GroupEventsActivity for the lobby's group, handing over the activity's
 * groupUri as the "groupUri" extra.
 */
package com.vallevik.ui.activities;

import android.content.Intent;
import android.view.View;

/**
 * Opens the calendar of the lobby's group.
 */
final class GroupLobbyEventsClickListener implements View.OnClickListener {
    final GroupLobbyActivity activity;

    GroupLobbyEventsClickListener(GroupLobbyActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        Intent intent = new Intent(this.activity, GroupEventsActivity.class);
        // The same extra name is used by the chat, picture and list screens the lobby opens.
        intent.putExtra("groupUri", this.activity.groupUri);
        this.activity.startActivity(intent);
    }
}
