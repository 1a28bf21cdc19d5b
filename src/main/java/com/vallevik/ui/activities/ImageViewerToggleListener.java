package com.vallevik.ui.activities;

import android.view.View;

/**
 * A tap on the image hides the toolbar, or shows it again until the auto hide delay passes.
 */
final class ImageViewerToggleListener implements View.OnClickListener {
    final ImageViewerActivity activity;

    ImageViewerToggleListener(ImageViewerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        if (this.activity.getSupportActionBar().isShowing()) {
            this.activity.getSupportActionBar().hide();
        } else {
            this.activity.getSupportActionBar().show();
            this.activity.scheduleAutoHide();
        }
    }
}
