package com.vallevik.ui.activities;

import java.util.TimerTask;

final class HideTimerTask extends TimerTask {
    final ImageViewerActivity activity;

    HideTimerTask(ImageViewerActivity imageViewerActivity) {
        super();
        this.activity = imageViewerActivity;
    }

    @Override
    public final void run() {
        // Timer ticks run on the timer's own thread, so the hiding is posted to the activity's
        // handler.
        this.activity.handler.post(new ImageViewerHideRunnable(this.activity));
    }
}
