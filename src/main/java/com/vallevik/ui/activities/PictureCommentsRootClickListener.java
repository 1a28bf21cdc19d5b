package com.vallevik.ui.activities;

import android.view.View;

/**
 * A tap on the screen outside the picture brings the toolbar back for a while.
 */
final class PictureCommentsRootClickListener implements View.OnClickListener {
    final GroupPictureCommentsActivity activity;

    PictureCommentsRootClickListener(GroupPictureCommentsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        GroupPictureCommentsActivity.showToolbar(activity, true);
        activity.restartHideTimer();
    }
}
