package com.vallevik.ui.activities;

import android.view.View;

import com.vallevik.Alaska;
import com.vallevik.model.MessageRequests;

/**
 * Submits the entered custom PIN; the field stays disabled and the progress shown until the
 * "setVanityPinResult" event comes back.
 */
final class CustomPinPositiveClickListener implements View.OnClickListener {
    final CustomPinSubscriptionActivity activity;

    CustomPinPositiveClickListener(CustomPinSubscriptionActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        String pin = this.activity.pinEditText.getText().toString().trim();
        if (pin.isEmpty()) {
            return;
        }
        this.activity.pinEditText.setEnabled(false);
        this.activity.actionBar.showProgress(true);
        Alaska.getBbmdsModel().send(MessageRequests.setVanityPin(pin));
    }
}
