package com.vallevik.ui.activities;

import android.view.View;

import com.vallevik.util.ActivityUtils;

/**
 * Hides the emoticon picker.
 */
final class HideProgressRunnable implements Runnable {
    final AddChannelPostActivity activity;

    HideProgressRunnable(AddChannelPostActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        // The picker is hidden and takes no space; the keyboard is hidden too.
        this.activity.emoticonPicker.setVisibility(View.GONE);
        ActivityUtils.setSoftKeyboardVisible(this.activity, false);
    }
}
