/*
 * Click handler that sends an invite for the PIN captured at construction, using the controller's
 * context.
 */
package com.vallevik.ui.messages;

import android.app.Activity;
import android.view.View;

import com.vallevik.Logger;
import com.vallevik.invite.InviteManager;
import com.google.common.base.Optional;

/**
 * Handles invite contact request
 */
final class ContactPinClickListener implements View.OnClickListener {

    final CallEventController owner;
    final Optional contactPin;

    ContactPinClickListener(CallEventController parent, Optional pin) {
        owner = parent;
        contactPin = pin;
    }

    @Override
    public final void onClick(View v) {
        Logger.info("ContactPin Clicked", CallEventController.class);
        // The controller's context must be an Activity, and the Optional must hold a String. An
        // absent PIN makes get() throw.
        InviteManager.inviteByPin((Activity) owner.context, (String) contactPin.get());
    }
}
