package com.vallevik.ui;

import android.app.Activity;

import com.vallevik.R;

/**
 * The overlay that covers a sponsored ad screen once its ad is gone or expired. The screen
 * inflates R.layout.view_block_overlay over its content and shows messageResId on it.
 */
public final class InterstitialAdView {
    public final Activity activity;
    public final int messageResId;

    public InterstitialAdView(Activity activity) {
        this.activity = activity;
        this.messageResId = R.string.ad_notpresent_message;
    }
}
