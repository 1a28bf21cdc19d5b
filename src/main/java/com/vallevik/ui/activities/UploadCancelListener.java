/*
 * Handles the Cancel button of the group picture upload screen: it logs the tap and finishes the
 * activity without starting the upload thread.
 */
package com.vallevik.ui.activities;

import android.view.View;

import com.vallevik.Logger;

/**
 * Cancel: leaves without uploading.
 */
final class UploadCancelListener implements View.OnClickListener {
    final GroupPictureUploadActivity activity;

    UploadCancelListener(GroupPictureUploadActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        Logger.userAction("cancel Clicked", GroupPictureUploadActivity.class);
        activity.finish();
    }
}
