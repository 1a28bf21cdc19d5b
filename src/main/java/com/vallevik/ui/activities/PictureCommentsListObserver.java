package com.vallevik.ui.activities;

import com.vallevik.Alaska;
import com.vallevik.events.LifecycleListener;

/**
 * Shows the number of comments on the picture each time they change.
 */
final class PictureCommentsListObserver extends LifecycleListener {
    final GroupPictureCommentsActivity activity;

    PictureCommentsListObserver(GroupPictureCommentsActivity activity) {
        this.activity = activity;
    }

    @Override
    protected final void onChanged() {
        int count = Alaska.getGroupsModel().getPictureComments(activity.pictureUri).size();
        activity.commentCountText.setText(String.valueOf(count));
    }
}
