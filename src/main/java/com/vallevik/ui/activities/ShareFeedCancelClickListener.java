/*
 * Handles the share-to-feed screen's negative toolbar button. It logs the tap, sets
 * RESULT_CANCELED and finishes, so the calling activity receives a cancelled result.
 */
package com.vallevik.ui.activities;

import android.app.Activity;
import android.view.View;

import com.vallevik.Logger;

final class ShareFeedCancelClickListener implements View.OnClickListener {
    final ShareToFeedActivity activity;

    ShareFeedCancelClickListener(ShareToFeedActivity shareToFeedActivity) {
        this.activity = shareToFeedActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        Logger.userAction("buttonToolbar Negative Button Clicked", GroupPictureShareActivity.class);
        this.activity.setResult(Activity.RESULT_CANCELED);
        this.activity.finish();
    }
}
