/*
 * Handles message actions in the conversation. Selecting a message with a record id schedules a
 * ConversationContactTask, which shows that record's key exchange once its existence is known.
 * Resend and retry show the key exchange without a record.
 */
package com.vallevik.ui.activities;

import com.vallevik.model.Message;
import com.vallevik.events.ActionListener;
import com.vallevik.ui.messages.MessageActionListener;
import com.vallevik.util.ConversationChecks;

final class ConversationUpdateListener implements MessageActionListener {
    final ConversationActivity activity;

    ConversationUpdateListener(ConversationActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onMessageSelected(Message message) {
        // Messages with an empty recordId are ignored, so no task is scheduled for them.
        if (!message.recordId.isEmpty()) {
            ActionListener.schedule(new ConversationContactTask(this, message));
        }
    }

    @Override
    public final void resendPassphrase() {
        // Shows the key exchange again with no record.
        this.activity.showKeyExchange(true, null);
    }

    @Override
    public final void onRetry() {
        // Unlike resendPassphrase, retry shows it only when ConversationChecks.isEligible accepts the
        // recipient's orNull().
        if (ConversationChecks.isEligible(this.activity.currentRecipientObservable.get().orNull())) {
            this.activity.showKeyExchange(true, null);
        }
    }
}
