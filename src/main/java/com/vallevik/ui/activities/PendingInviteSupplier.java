package com.vallevik.ui.activities;

import com.vallevik.model.Contact;
import com.vallevik.model.PendingInvite;
import com.vallevik.events.BackgroundTask;
import com.vallevik.util.Existence;
import com.google.b.a.l;

import java.util.List;

final class PendingInviteSupplier extends BackgroundTask {
    final ConversationActivity activity;

    PendingInviteSupplier(ConversationActivity conversationActivity) {
        super((byte) 0);
        activity = conversationActivity;
    }

    @Override
    protected final Object compute() {
        // The three conditions are checked left to right, so c() is called on the recipient only
        // after all of them pass.
        if (!activity.isRegisteredObservable.get().booleanValue() || !activity.isContactObservable.get().booleanValue() || !activity.currentRecipientObservable.get().b()) {
            return l.e();
        }
        Contact contact = (Contact) activity.currentRecipientObservable.get().c();
        if (contact.exists != Existence.YES) {
            return l.e();
        }
        // The first invite with existence YES whose userUri equals the contact's uri is returned;
        // later matches are ignored.
        for (PendingInvite invite : (List<PendingInvite>) activity.conversationService.queryPendingContact().get()) {
            if (invite.exists == Existence.YES && invite.userUri.equals(contact.uri)) {
                return l.c(invite);
            }
        }
        return l.e();
    }
}
