package com.vallevik.ui.activities;

import com.vallevik.ui.PanelVisibilityListener;

/**
 * Keeps track of the keyboard: while it is open the overlay is not hidden; once it closes the
 * hide timer starts again.
 */
final class PictureCommentsPanelVisibilityListener implements PanelVisibilityListener {
    final GroupPictureCommentsActivity activity;

    PictureCommentsPanelVisibilityListener(GroupPictureCommentsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onVisibilityChanged(boolean isOpen) {
        activity.keyboardShown = isOpen;
        if (isOpen) {
            activity.cancelHideTimer();
        } else {
            activity.restartHideTimer();
        }
    }
}
