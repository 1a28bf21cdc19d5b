package com.vallevik.ui.activities;

import android.content.DialogInterface;

/**
 * Skip in the share-to-feed dialog after a custom PIN was set: closes the screen with the success
 * result (91) and posts nothing.
 */
final class CustomPinSkipShareListener implements DialogInterface.OnClickListener {
    final CustomPinSubscriptionActivity activity;

    CustomPinSkipShareListener(CustomPinSubscriptionActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        this.activity.finishWithResult(91);
    }
}
