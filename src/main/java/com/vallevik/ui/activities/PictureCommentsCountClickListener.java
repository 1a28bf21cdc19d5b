package com.vallevik.ui.activities;

import android.view.View;

/**
 * A tap on the comment count shows the comments, or hides them when they are shown.
 */
final class PictureCommentsCountClickListener implements View.OnClickListener {
    final GroupPictureCommentsActivity activity;

    PictureCommentsCountClickListener(GroupPictureCommentsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        boolean shown = activity.commentList.getVisibility() == View.VISIBLE;
        activity.commentList.setVisibility(shown ? View.GONE : View.VISIBLE);
        activity.restartHideTimer();
    }
}
