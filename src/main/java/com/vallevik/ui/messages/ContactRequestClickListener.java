package com.vallevik.ui.messages;

import android.view.View;

import com.vallevik.model.MessageRequests;

/**
 * Submits the request for the message's reference when clicked.
 */
final class ContactRequestClickListener implements View.OnClickListener {

    final CallEventController owner;

    ContactRequestClickListener(CallEventController parent) {
        owner = parent;
    }

    /**
     * The request is keyed by the message's referenceId.
     */
    @Override
    public final void onClick(View v) {
        owner.dataModel.send(MessageRequests.requestFor(owner.message.referenceId));
    }
}
