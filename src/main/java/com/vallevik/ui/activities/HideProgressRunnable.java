package com.vallevik.ui.activities;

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
        // 8 is View.GONE, so the picker takes no space; the keyboard is hidden too.
        this.activity.emoticonPicker.setVisibility(8);
        ActivityUtils.setSoftKeyboardVisible(this.activity, false);
    }
}
