/*
 * Finishes the share-to-feed activity when an attached dialog is cancelled. Unlike the toolbar
 * cancel button, it sets no result first.
 */
package com.vallevik.ui.activities;

import android.content.DialogInterface;

final class ShareFeedCancelListener implements DialogInterface.OnCancelListener {
    final ShareToFeedActivity activity;

    ShareFeedCancelListener(ShareToFeedActivity shareToFeedActivity) {
        this.activity = shareToFeedActivity;
    }

    @Override // android.content.DialogInterface.OnCancelListener
    public final void onCancel(DialogInterface dialogInterface) {
        this.activity.finish();
    }
}
