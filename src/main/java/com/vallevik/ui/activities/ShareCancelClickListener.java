/*
 * Handles the share screen's negative toolbar button by logging the tap and finishing the share
 * activity without setting a result.
 */
package com.vallevik.ui.activities;

import android.view.View;

import com.vallevik.Logger;

final class ShareCancelClickListener implements View.OnClickListener {
    final ShareActivity activity;

    ShareCancelClickListener(ShareActivity shareActivity) {
        this.activity = shareActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        Logger.userAction("CancelDoneToolbar NegativeButton Clicked", ShareActivity.class);
        this.activity.finish();
    }
}
