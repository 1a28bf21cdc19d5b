/*
 * Handles the share-to-feed screen's positive toolbar button by logging the tap and passing the
 * tapped view to ShareToFeedActivity.sendMessage.
 */
package com.vallevik.ui.activities;

import android.view.View;

import com.vallevik.Logger;

final class ShareFeedSendClickListener implements View.OnClickListener {
    final ShareToFeedActivity activity;

    ShareFeedSendClickListener(ShareToFeedActivity shareToFeedActivity) {
        this.activity = shareToFeedActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        Logger.userAction("buttonToolbar positive Button Clicked", GroupPictureShareActivity.class);
        this.activity.sendMessage(view);
    }
}
