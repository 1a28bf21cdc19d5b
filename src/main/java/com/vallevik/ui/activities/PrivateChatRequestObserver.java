package com.vallevik.ui.activities;

import com.vallevik.Alaska;
import com.vallevik.events.LifecycleListener;
import com.vallevik.messaging.helpers.MessageUtils;
import com.vallevik.model.Contact;
import com.vallevik.model.Conversation;
import com.vallevik.util.TriState;

/**
 * Shows the name and avatar of the other party of the requested private chat; the screen closes
 * once the request's conversation is gone or closed.
 */
final class PrivateChatRequestObserver extends LifecycleListener {
    final PrivateChatRequestActivity activity;

    PrivateChatRequestObserver(PrivateChatRequestActivity activity) {
        this.activity = activity;
    }

    @Override
    protected final void onChanged() {
        Conversation conversation = Alaska.getBbmdsModel().getConversation(this.activity.conversationUri);
        if (conversation.exists == TriState.MAYBE) {
            return;
        }
        if (conversation.exists == TriState.NO || conversation.closed) {
            this.activity.finish();
            return;
        }
        if (!conversation.participants.isEmpty()) {
            Contact contact = Alaska.getBbmdsModel().getUser(conversation.participants.get(0));
            this.activity.displayNameView.setText(MessageUtils.getDisplayName(contact));
            this.activity.avatarView.setContent(contact);
        }
    }
}
