package com.vallevik.ui.activities;

import android.view.View;

import com.vallevik.util.ActivityUtils;

/**
 * Hides the soft input and shows the emoticon picker of the Add Channel Post activity.
 */
final class ShowPostFormRunnable implements Runnable {
    final AddChannelPostActivity mAddChannelPostActivity;

    ShowPostFormRunnable(final AddChannelPostActivity activity) {
        this.mAddChannelPostActivity = activity;
    }
    /**
     * The soft input is hidden first, then the emoticon picker is shown.
     */
    @Override
    public final void run() {
        ActivityUtils.setSoftKeyboardVisible(mAddChannelPostActivity, false);
        mAddChannelPostActivity.emoticonPicker.setVisibility(View.VISIBLE);
    }
}
