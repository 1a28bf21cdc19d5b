/*
 * Click handler for cancelling a sent call: it logs the click, then passes the controller's
 * current message to its listener's onCancel.
 */
package com.vallevik.ui.messages;

import android.view.View;

import com.vallevik.Logger;

final class CancelClickListener implements View.OnClickListener {
    final CallEventController owner;

    CancelClickListener(CallEventController parent) {
        owner = parent;
    }

    @Override
    public final void onClick(View v) {
        Logger.info("Cancel Clicked", CallEventController.class);
        owner.callActionListener.onCancel(owner.message);
    }
}
