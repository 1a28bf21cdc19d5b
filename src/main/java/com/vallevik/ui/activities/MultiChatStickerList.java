/*
 * Builds a list of the first values of participants that MessageUtils.isInvitable accepts and
 * whose contact record exists, keeping participant order.
 */
package com.vallevik.ui.activities;

import com.vallevik.model.Conversation;
import com.vallevik.model.Contact;
import com.vallevik.messaging.helpers.MessageUtils;
import com.vallevik.events.BackgroundTask;
import com.vallevik.util.TriState;

import java.util.ArrayList;
import java.util.List;

final class MultiChatStickerList extends BackgroundTask {
    final ConversationActivity activity;

    MultiChatStickerList(ConversationActivity conversationActivity) {
        activity = conversationActivity;
    }

    @Override
    protected final Object compute() {
        List multiChatStickers = new ArrayList();
        Conversation participants = activity.participantsObservable.get();
        // When the conversation's exists value is not YES, the list is returned empty rather than
        // null.
        if (participants.exists == TriState.YES) {
            for (String participant : participants.participants) {
                if (MessageUtils.isInvitable(participant)) {
                    Contact participantContact = activity.conversationService.getUser(participant);
                    // A null contact, or one whose exists value is not YES, is left out.
                    if (participantContact != null && participantContact.exists == TriState.YES) {
                        multiChatStickers.add(MessageUtils.getFirstValue(participantContact));
                    }
                }
            }
        }
        return multiChatStickers;
    }
}
