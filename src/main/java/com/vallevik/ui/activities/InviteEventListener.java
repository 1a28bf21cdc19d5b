package com.vallevik.ui.activities;

import android.text.format.DateUtils;
import android.view.View;

import com.vallevik.Alaska;
import com.vallevik.events.LifecycleListener;
import com.vallevik.messaging.helpers.MessageUtils;
import com.vallevik.model.PendingInvite;
import com.vallevik.util.TriState;

/**
 * Fills the sent invite screen: for a group invite from the intent's fields, for a contact invite
 * from the "pendingContact" named by the "pending_contact_id" extra. The screen closes once that
 * invite no longer exists.
 */
final class InviteEventListener extends LifecycleListener {
    final SentPendingInviteActivity activity;

    InviteEventListener(SentPendingInviteActivity activity) {
        this.activity = activity;
    }

    @Override
    protected final void onChanged() {
        String name;
        String status;
        String message;
        if (this.activity.isGroup) {
            name = this.activity.invitee;
            status = this.activity.groupName;
            message = "";
            this.activity.sentValueView.setText(DateUtils.formatDateTime(this.activity, this.activity.groupTimestamp,
                    DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_TIME));
        } else {
            PendingInvite invite = Alaska.getBbmdsModel().getPendingContact(
                    this.activity.getIntent().getStringExtra("pending_contact_id"));
            if (invite.exists == TriState.NO) {
                this.activity.finish();
                return;
            } else if (invite.exists == TriState.MAYBE) {
                return;
            }
            this.activity.invite = invite;
            name = MessageUtils.getDisplayName(Alaska.getBbmdsModel().getUser(invite.userUri));
            status = invite.pin;
            message = invite.greeting;
            this.activity.sentValueView.setText(invite.pin);
        }
        if (this.activity.actionBarNameView != null) {
            this.activity.actionBarNameView.setText(name);
            this.activity.actionBarStatusView.setText(status);
        }
        // The message rows show only when the invite carries a greeting.
        int visibility = message.isEmpty() ? View.GONE : View.VISIBLE;
        this.activity.messageLabelView.setVisibility(visibility);
        this.activity.messageValueView.setVisibility(visibility);
        this.activity.messageValueView.setText(message);
    }
}
