package com.vallevik.ui.activities;

import android.content.Intent;
import android.view.View;

/**
 * Opens the picture source chooser; the chosen image comes back with result code 10 and an
 * "imageUrl" extra under request code REQUEST_PICK_IMAGE.
 */
final class PickImageClickListener implements View.OnClickListener {
    final AddChannelPostActivity activity;

    PickImageClickListener(AddChannelPostActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        this.activity.startActivityForResult(new Intent(this.activity, SetChannelAvatarActivity.class),
                AddChannelPostActivity.REQUEST_PICK_IMAGE);
    }
}
