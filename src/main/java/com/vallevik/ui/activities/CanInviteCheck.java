package com.vallevik.ui.activities;

import com.vallevik.model.Conversation;
import com.vallevik.model.Contact;
import com.vallevik.events.BackgroundTask;
import com.vallevik.call.BlockChecker;

import java.util.List;

/**
 * Computed value that is true for groups, false for channels, and otherwise
 * false only while a call with the single participant is in progress or ringing.
 */
final class CanInviteCheck extends BackgroundTask {
    final ConversationActivity activity;

    /**
     * Constructor.
     *
     * @param conversationActivity The conversation activity.
     */
    CanInviteCheck(ConversationActivity conversationActivity) {
        activity = conversationActivity;
    }

    @Override
    protected final Object compute() {
        // The group check runs before the channel check, so a conversation that reports both is
        // treated as a group and yields true.
        if (activity.isGroupObservable.get().booleanValue()) {
            return true;
        }
        if (activity.isChannelObservable.get().booleanValue()) {
            return false;
        }
        Conversation conversation = activity.participantsObservable.get();
        List participants = conversation.participants;
        // The call is checked only when there is exactly one participant; a null
        // list or a list of any other size yields true.
        if (participants != null && participants.size() == 1) {
            Contact user = activity.conversationService.getUser((String) participants.get(0));
            BlockChecker blockChecker = BlockChecker.getInstance(activity);
            if (blockChecker.hasActiveCallWith(user) || blockChecker.hasPendingCallWith(user)) {
                return false;
            }
        }
        return true;
    }
}
