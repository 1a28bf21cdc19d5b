/*
 * Carries out an accepted reinvite for the message bound to a ReinviteRequestHolder. attempt
 * returns false when the sender contact is missing or has no PINs. Otherwise it sends a removal of
 * the reinvite request and sends an invite with the default text to the contact's first PIN. It
 * then hides both buttons, replaces the body with a sent notice and returns true.
 */
package com.vallevik.ui.messages;

import android.view.View;

import com.vallevik.R;
import com.vallevik.events.ActionListener;
import com.vallevik.model.Contact;
import com.vallevik.invite.InviteManager;
import com.vallevik.model.MessageRequests;

import java.util.Collections;

final class ReinviteTask extends ActionListener {
    final ReinviteRequestHolder holder;

    ReinviteTask(ReinviteRequestHolder reinviteRequestHolder) {
        holder = reinviteRequestHolder;
    }

    @Override
    protected final boolean attempt() {
        boolean result = false;
        Contact contact = holder.dataSource.getUser(holder.message.senderUri);
        if (contact != null) {
            if (contact.pins.size() > 0) {
                holder.dataSource.send(MessageRequests.removeReinviteRequest(holder.message.senderUri));
                InviteManager.getInstance(holder.context).sendInvite(holder.context.getString(R.string.invite_message_default), Collections.singletonList(contact.pins.get(0)), -1L, null, null, null);
                holder.acceptButton.setVisibility(View.GONE);
                holder.rejectButton.setVisibility(View.GONE);
                holder.bodyText.setText(holder.context.getString(R.string.conversation_activity_reinvite_sent));
                result = true;
            }
        }
        return result;
    }
}
