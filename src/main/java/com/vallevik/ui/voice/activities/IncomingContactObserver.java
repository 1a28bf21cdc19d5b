/*
 * On each change, looks up the caller by the activity's userUri through its service and fills the
 * display name view and the avatar from that Contact.
 */
package com.vallevik.ui.voice.activities;

import com.vallevik.events.LifecycleListener;
import com.vallevik.messaging.helpers.MessageUtils;
import com.vallevik.model.Contact;

/**
 * Shows the name and avatar of the caller.
 */
final class IncomingContactObserver extends LifecycleListener {
    final IncomingCallActivity activity;

    IncomingContactObserver(IncomingCallActivity activity) {
        super((byte) 0);
        this.activity = activity;
    }

    @Override
    protected final void onChanged() {
        // One lookup feeds both views, so the name and the avatar always come from the same
        // Contact.
        Contact contact = this.activity.service.getUser(this.activity.userUri);
        this.activity.displayNameView.setText(MessageUtils.getDisplayName(contact));
        this.activity.avatarView.setContent(contact);
    }
}
