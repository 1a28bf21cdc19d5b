package com.vallevik.ui.activities;

import android.view.View;

import java.util.TimerTask;

/**
 * Scheduled on create: hides the picture's number again once it has been shown for a while.
 */
final class PictureCommentsStartTask extends TimerTask {
    final GroupPictureCommentsActivity activity;

    PictureCommentsStartTask(GroupPictureCommentsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.handler.post(new Runnable() {
            @Override
            public void run() {
                activity.rollCountText.clearAnimation();
                activity.rollCountText.setVisibility(View.INVISIBLE);
            }
        });
    }
}
