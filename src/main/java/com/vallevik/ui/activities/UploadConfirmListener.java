/*
 * Handles the upload button of the group picture screen by starting the activity's prepared upload
 * thread.
 */
package com.vallevik.ui.activities;

import android.view.View;

import com.vallevik.Logger;

/**
 * Upload: starts the upload thread, once.
 */
final class UploadConfirmListener implements View.OnClickListener {
    final GroupPictureUploadActivity activity;

    UploadConfirmListener(GroupPictureUploadActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        Logger.userAction("upload Clicked", GroupPictureUploadActivity.class);
        Thread uploadThread = activity.uploadThread;
        // Only a thread still in state NEW is started, because start() on a used thread throws.
        // Disabling the button first blocks repeat taps.
        if (uploadThread != null && uploadThread.getState() == Thread.State.NEW) {
            view.setEnabled(false);
            uploadThread.start();
        }
    }
}
