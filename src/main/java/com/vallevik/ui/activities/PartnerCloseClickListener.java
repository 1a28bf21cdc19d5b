package com.vallevik.ui.activities;

import android.view.View;

/**
 * The close button of the partner web view: goes back to the chat, as the back key does.
 */
final class PartnerCloseClickListener implements View.OnClickListener {
    final PartnerWebViewActivity activity;

    PartnerCloseClickListener(PartnerWebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.openInBbm();
        activity.finish();
    }
}
