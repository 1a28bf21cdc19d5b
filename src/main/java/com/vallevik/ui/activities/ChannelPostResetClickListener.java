/*
 * Clears the image chosen for a channel post: it hides the preview, crop, cancel and progress
 * views, re-enables the add picture button and drops the stored image path and MD5.
 */
package com.vallevik.ui.activities;

import android.view.View;
import android.widget.ImageButton;

import com.vallevik.ui.ObservingImageView;

final class ChannelPostResetClickListener implements View.OnClickListener {
    final AddChannelPostActivity activity;

    ChannelPostResetClickListener(AddChannelPostActivity addChannelPostActivity) {
        activity = addChannelPostActivity;
    }

    @Override
    public final void onClick(View view) {
        ObservingImageView preview = activity.imagePreview;
        // Hidden views take no layout space.
        activity.imagePreview.setVisibility(View.GONE);
        activity.cropButton.setVisibility(View.GONE);
        activity.cancelImageButton.setVisibility(View.GONE);
        activity.progressBar.setVisibility(View.GONE);
        activity.addPictureButton.setEnabled(true);
        ImageButton button = activity.addPictureButton;
        // Both fields are set to null so the post no longer refers to the removed image.
        activity.channelImagePath = null;
        activity.channelImageMd5 = null;
    }
}
