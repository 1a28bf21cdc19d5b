package com.vallevik.ui.activities;

import android.content.DialogInterface;

/**
 * The close button of the partner web view's error dialog: closes the web view and goes back to
 * the chat.
 */
final class PartnerErrorDialogListener implements DialogInterface.OnClickListener {
    final PartnerWebViewActivity activity;

    PartnerErrorDialogListener(PartnerWebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        dialogInterface.dismiss();
        activity.openInBbm();
        activity.finish();
    }
}
