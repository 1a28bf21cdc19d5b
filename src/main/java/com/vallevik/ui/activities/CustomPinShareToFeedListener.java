package com.vallevik.ui.activities;

import android.content.DialogInterface;

import com.vallevik.Alaska;
import com.vallevik.model.MessageRequests;

/**
 * OK in the share-to-feed dialog after a custom PIN was set: posts the text to the feed, then
 * closes the screen with the success result (91).
 */
final class CustomPinShareToFeedListener implements DialogInterface.OnClickListener {
    final CustomPinSubscriptionActivity activity;
    final String text;

    CustomPinShareToFeedListener(CustomPinSubscriptionActivity activity, String text) {
        this.activity = activity;
        this.text = text;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        Alaska.getBbmdsModel().send(MessageRequests.createFeedPost(this.text));
        dialog.dismiss();
        this.activity.finishWithResult(91);
    }
}
