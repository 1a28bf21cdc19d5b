/*
 * On a click, when a current recipient is present, starts a BlockContactAction for that recipient
 * and passes a ShareCompletionListener to run once the block completes.
 */
package com.vallevik.ui.activities;

import android.view.View;

import com.vallevik.messaging.helpers.MessageUtils;
import com.vallevik.iceberg.IcebergContact;
import com.vallevik.util.chatexit.BlockContactAction;

final class ShareClickListener implements View.OnClickListener {
    final ConversationActivity activity;

    ShareClickListener(ConversationActivity conversationActivity) {
        activity = conversationActivity;
    }

    @Override
    public final void onClick(View view) {
        if (activity.currentRecipientObservable.get().isPresent()) {
            String displayName;
            long discoverableUntil;
            IcebergContact ephemeralContact = activity.ephemeralMessagesObservable.get().orNull();
            // An ephemeral contact, when present, supplies the display name and discoverableUntil;
            // otherwise both come from the recipient contact.
            if (ephemeralContact == null) {
                displayName = MessageUtils.getDisplayName(activity.currentRecipientObservable.get().get());
                discoverableUntil = activity.currentRecipientObservable.get().get().discoverableUntil;
            } else {
                displayName = ephemeralContact.displayName;
                discoverableUntil = ephemeralContact.discoverableUntil;
            }
            // The contact id is always the recipient's first value, and the display name chosen
            // above is also handed to the completion listener.
            new BlockContactAction(activity, displayName, MessageUtils.getFirstValue(activity.currentRecipientObservable.get().get()), discoverableUntil, new ShareCompletionListener(this, displayName)).activate();
        }
    }
}
