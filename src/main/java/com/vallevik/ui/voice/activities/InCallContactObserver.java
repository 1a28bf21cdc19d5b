package com.vallevik.ui.voice.activities;

import com.vallevik.events.LifecycleListener;
import com.vallevik.messaging.helpers.MessageUtils;
import com.vallevik.model.Contact;

/**
 * Shows the name and avatar of the user at the other end of the call.
 */
final class InCallContactObserver extends LifecycleListener {
    final InCallActivity activity;

    InCallContactObserver(InCallActivity activity) {
        super((byte) 0);
        this.activity = activity;
    }

    @Override
    protected final void onChanged() {
        Contact contact = this.activity.service.getUser(this.activity.userUri);
        this.activity.titleView.setText(MessageUtils.getDisplayName(contact));
        this.activity.avatarView.setContent(contact);
    }
}
