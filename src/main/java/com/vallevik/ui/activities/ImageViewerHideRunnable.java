package com.vallevik.ui.activities;

/**
 * Hides the image viewer's toolbar once the auto hide delay has passed.
 */
final class ImageViewerHideRunnable implements Runnable {
    final ImageViewerActivity activity;

    ImageViewerHideRunnable(ImageViewerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        this.activity.getSupportActionBar().hide();
    }
}
