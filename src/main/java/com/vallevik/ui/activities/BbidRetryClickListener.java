package com.vallevik.ui.activities;

import android.view.View;

import com.vallevik.Logger;

/**
 * Retry button of the account error screen: closes it with RETRY_REQUEST, which makes the caller
 * open the account screen again.
 */
final class BbidRetryClickListener implements View.OnClickListener {
    final BbidErrorActivity activity;

    BbidRetryClickListener(BbidErrorActivity bbidErrorActivity) {
        this.activity = bbidErrorActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        Logger.userAction("retry Clicked", BbidErrorActivity.class);
        this.activity.setResult(BbidErrorActivity.RETRY_REQUEST);
        this.activity.finish();
    }
}
