package com.vallevik.ui.activities;

import android.view.View;
import com.vallevik.events.LifecycleListener;
import com.vallevik.groups.GroupPicture;

/**
 * Shows the pictures of the lobby's group, with the splat while one is unread or has new comments.
 */
final class GroupLobbyPictureObserver extends LifecycleListener {
    final GroupLobbyActivity activity;

    GroupLobbyPictureObserver(GroupLobbyActivity activity) {
        this.activity = activity;
    }

    @Override
    protected final void onChanged() {
        boolean unread = false;
        for (GroupPicture picture : this.activity.pictures.get()) {
            unread |= picture.unread || picture.hasNewComments;
        }
        this.activity.pictureSplat.setVisibility(unread ? View.VISIBLE : View.GONE);
        GroupLobbyActivity.showPictures(this.activity, this.activity.listCount.get().intValue());
    }
}
