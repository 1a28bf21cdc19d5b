package com.vallevik.ui.activities;

import java.util.TimerTask;

/**
 * Hides the overlay once it has been left alone for a while, unless the keyboard is open or a
 * comment is being typed.
 */
final class PictureCommentsTimerTask extends TimerTask {
    final GroupPictureCommentsActivity activity;

    PictureCommentsTimerTask(GroupPictureCommentsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.handler.post(new Runnable() {
            @Override
            public void run() {
                if (activity.messageInput == null || activity.keyboardShown
                        || GroupPictureCommentsActivity.hasInput(activity)) {
                    return;
                }
                GroupPictureCommentsActivity.showOverlay(activity, false);
            }
        });
    }
}
