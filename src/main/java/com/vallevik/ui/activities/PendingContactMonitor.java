/*
 * Each change reads the invite by the activity's pendingContactId and fills the activity's views.
 */
package com.vallevik.ui.activities;

import android.text.format.DateUtils;

import com.vallevik.events.LifecycleListener;
import com.vallevik.messaging.helpers.MessageUtils;
import com.vallevik.model.Contact;
import com.vallevik.model.PendingInvite;
import com.vallevik.util.TriState;

/**
 * Fills the received invite screen from the "pendingContact" it shows and marks it read. The
 * screen closes once that invite no longer exists.
 */
final class PendingContactMonitor extends LifecycleListener {
    final ReceivedPendingInviteActivity activity;

    PendingContactMonitor(ReceivedPendingInviteActivity activity) {
        this.activity = activity;
    }

    @Override
    protected final void onChanged() {
        PendingInvite invite = this.activity.service.getPendingContact(this.activity.pendingContactId);
        // A NO closes the screen, and a MAYBE waits for the next change.
        if (invite.exists == TriState.NO) {
            this.activity.finish();
            return;
        } else if (invite.exists == TriState.MAYBE) {
            return;
        }
        Contact user = this.activity.service.getUser(invite.userUri);
        this.activity.avatarView.setContent(user);
        this.activity.nameView.setText(MessageUtils.getDisplayName(user));
        this.activity.pinView.setText(invite.pin);
        this.activity.messageView.setText(invite.greeting);
        // The timestamp is in seconds, and the long 1000L keeps the product from overflowing an
        // int: 60 becomes 60000 ms.
        this.activity.dateView.setText(DateUtils.formatDateTime(this.activity, invite.timestamp * 1000L,
                DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_TIME));
        // The mark is sent only while the invite is unread, not again on each later change.
        if (!invite.read) {
            ReceivedPendingInviteActivity.markAsRead(this.activity);
        }
    }
}
