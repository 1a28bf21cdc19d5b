/*
 * Click handler for declining a received call: it logs the click, then passes the controller's
 * current message to its listener's onDecline.
 */
package com.vallevik.ui.messages;

import android.view.View;

import com.vallevik.Logger;

/**
 * Handles decline call request
 */
final class DeclineClickListener implements View.OnClickListener {

    final CallEventController owner;

    DeclineClickListener(CallEventController parent) {
        owner = parent;
    }

    @Override
    public final void onClick(View v) {
        Logger.info("Decline Clicked", CallEventController.class);
        owner.callActionListener.onDecline(owner.message);
    }
}
