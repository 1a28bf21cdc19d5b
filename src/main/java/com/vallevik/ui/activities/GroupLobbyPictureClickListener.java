/*
 * Click handler that opens GroupPictureActivity for the lobby's group, passing the activity's
 * groupUri under "groupUri".
 */
package com.vallevik.ui.activities;

import android.content.Intent;
import android.view.View;

/**
 * Opens the pictures of the lobby's group.
 */
final class GroupLobbyPictureClickListener implements View.OnClickListener {
    final GroupLobbyActivity activity;

    GroupLobbyPictureClickListener(GroupLobbyActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        Intent intent = new Intent(this.activity, GroupPictureActivity.class);
        // No picture is chosen here; on the picture screen, GroupPictureItemClickListener adds a
        // pictureUri when a picture is tapped.
        intent.putExtra("groupUri", this.activity.groupUri);
        this.activity.startActivity(intent);
    }
}
