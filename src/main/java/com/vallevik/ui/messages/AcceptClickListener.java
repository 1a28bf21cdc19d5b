package com.vallevik.ui.messages;

import android.view.View;

import com.vallevik.Logger;

/**
 * Forwards an accept to the owner's listener with the owner's message as it is when clicked.
 */
final class AcceptClickListener implements View.OnClickListener {
    final CallEventController owner;

    AcceptClickListener(CallEventController parent) {
        owner = parent;
    }

    @Override
    public final void onClick(View v) {
        Logger.info("Accept Clicked", CallEventController.class);
        owner.callActionListener.onAccept(owner.message);
    }
}
