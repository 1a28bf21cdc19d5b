/*
 * Responds to a click for AddChannelPostActivity. While sendingPost is set, it only shows the
 * can_not_crop toast. With a null or empty channelImagePath, it does nothing. Otherwise it stores
 * a new com.cropimage.f built from that path on the activity, sets that object's fields, and
 * starts the Intent returned by its a method with request code 2, which the activity's
 * onActivityResult receives.
 */
package com.vallevik.ui.activities;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import com.vallevik.R;
import com.vallevik.util.ActivityUtils;
import com.vallevik.util.StringUtils;

final class CropImageClickListener implements View.OnClickListener {

    final AddChannelPostActivity activity;

    CropImageClickListener(final AddChannelPostActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final View v) {
        if (this.activity.sendingPost) {
            final String message = this.activity.getResources().getString(R.string.can_not_crop);
            ActivityUtils.showToast(this.activity, message, Toast.LENGTH_SHORT);
        } else if (!StringUtils.isNullOrEmpty(this.activity.channelImagePath)) {
            final Uri srcImageUri = Uri.parse(this.activity.channelImagePath);
            // Replaces any object that imageCropper held from an earlier click.
            this.activity.imageCropper = new com.cropimage.f(srcImageUri, (byte) 0);
            this.activity.imageCropper.b = srcImageUri;
            this.activity.imageCropper.c = true;
            this.activity.imageCropper.d = false;
            this.activity.imageCropper.a = false;
            this.activity.imageCropper.e = true;
            this.activity.imageCropper.f = 204800;
            final Intent cropImageIntent = this.activity.imageCropper.a(this.activity);
            this.activity.startActivityForResult(cropImageIntent, 2);
        }
    }
}
