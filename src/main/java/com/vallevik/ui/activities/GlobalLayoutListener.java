package com.vallevik.ui.activities;

import android.view.ViewTreeObserver;

/**
 * Once the picture's view has been laid out, and so has a size to scale the picture to, starts
 * loading the picture and stops listening.
 */
final class GlobalLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final GroupPictureUploadActivity activity;

    GlobalLayoutListener(GroupPictureUploadActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onGlobalLayout() {
        if (activity.imageView.getWidth() <= 0 || activity.imageView.getHeight() <= 0) {
            return;
        }
        activity.imageView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        GroupPictureUploadActivity.startLoaderThread(activity);
    }
}
