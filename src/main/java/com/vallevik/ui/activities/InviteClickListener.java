/*
 * Handles the invite control of a conversation by trying three sources in order: a pending invite
 * from conversationInfoObservable, then an ephemeral contact from ephemeralMessagesObservable,
 * then the current recipient. Only the first one present is acted on, and when none is present the
 * click does nothing.
 */
package com.vallevik.ui.activities;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.vallevik.R;
import com.vallevik.model.Contact;
import com.vallevik.model.MessageRequests;
import com.vallevik.model.PendingInvite;
import com.vallevik.messaging.helpers.MessageUtils;
import com.vallevik.iceberg.IcebergContact;
import com.vallevik.invite.InviteManager;
import com.google.common.base.Optional;

import java.util.ArrayList;
import java.util.List;

/**
 * Handles clicks by accepting or opening a pending invite, or by sending an invite
 * through the InviteManager.
 */
final class InviteClickListener implements View.OnClickListener {
    final ConversationActivity activity;

    /**
     * Constructor.
     *
     * @param conversationActivity The conversation activity.
     */
    InviteClickListener(ConversationActivity conversationActivity) {
        activity = conversationActivity;
    }

    @Override
    public final void onClick(View view) {
        Optional pendingInvite = activity.conversationInfoObservable.get();
        if (pendingInvite.isPresent()) {
            PendingInvite invite = (PendingInvite) pendingInvite.get();
            // TextUtils.isEmpty is true for both null and "", so an invite without a greeting is
            // accepted at once, while one with a greeting opens ReceivedPendingInviteActivity with
            // the invite id under "pending_contact_id".
            if (TextUtils.isEmpty(invite.greeting)) {
                activity.conversationService.send(MessageRequests.acceptPendingInvite(invite.id));
            } else {
                Intent launchInviteActivity = new Intent(activity, ReceivedPendingInviteActivity.class);
                launchInviteActivity.putExtra("pending_contact_id", invite.id);
                activity.startActivity(launchInviteActivity);
            }
        } else {
            Optional ephemeralMessagesContact = activity.ephemeralMessagesObservable.get();
            if (ephemeralMessagesContact.isPresent()) {
                InviteManager.getInstance(activity).inviteIcebergContact((IcebergContact) ephemeralMessagesContact.get(), activity);
                // Returning here keeps the recipient branch below from also sending an invite.
                return;
            }
            Optional recipientContact = activity.currentRecipientObservable.get();
            if (recipientContact.isPresent()) {
                InviteManager inviteManager = InviteManager.getInstance(activity);
                Contact contact = (Contact) recipientContact.get();
                // The invite goes to a one-element list holding the contact's first value, with
                // the default invite text from resources and the contact's display name.
                List arrayList = new ArrayList();
                arrayList.add(MessageUtils.getFirstValue(contact));
                inviteManager.sendInvites(inviteManager.context.getResources().getString(R.string.invite_message_default), arrayList, MessageUtils.getDisplayName(contact));
            }
        }
    }
}
