package com.vallevik.ui.activities;

import android.view.View;

/**
 * A tap on the picture shows the overlay (input, description and toolbar) when it is hidden and
 * hides it when it is shown.
 */
final class PictureCommentsImageClickListener implements View.OnClickListener {
    final GroupPictureCommentsActivity activity;

    PictureCommentsImageClickListener(GroupPictureCommentsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        boolean show = activity.descriptionLayout.getVisibility() != View.VISIBLE;
        GroupPictureCommentsActivity.showOverlay(activity, show);
        if (show) {
            activity.restartHideTimer();
        } else {
            activity.cancelHideTimer();
        }
    }
}
