package com.vallevik.ui.activities;

import com.vallevik.Alaska;
import com.vallevik.model.Message;
import com.vallevik.model.UserKeyExchange;
import com.vallevik.events.ActionCondition;
import com.vallevik.util.TriState;

/**
 * Task that shows the key exchange for the record of a message.
 */
final class ConversationContactTask implements ActionCondition {
    final ConversationUpdateListener parent;
    final Message message;

    ConversationContactTask(ConversationUpdateListener parent, Message message) {
        this.parent = parent;
        this.message = message;
    }

    @Override
    public final boolean execute() {
        UserKeyExchange peerMessage = Alaska.getBbmdsModel().getUserKeyExchange(this.message.recordId);
        // Returns false while the record's existence is MAYBE; once known, the key exchange shows
        // with that record.
        if (peerMessage.exists == TriState.MAYBE) {
            return false;
        }
        this.parent.activity.showKeyExchange(true, peerMessage);
        return true;
    }
}
