package com.vallevik.ui.activities;

import android.view.View;

import com.vallevik.util.ActivityUtils;

/**
 * The toolbar's cancel button: the post is dropped and the composer closes without a result.
 */
final class CancelPostClickListener implements View.OnClickListener {
    final AddChannelPostActivity activity;

    CancelPostClickListener(AddChannelPostActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        ActivityUtils.setSoftKeyboardVisible(this.activity, false);
        this.activity.finish();
    }
}
