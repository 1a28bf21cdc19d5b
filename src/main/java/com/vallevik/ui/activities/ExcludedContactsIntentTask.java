/*
 * Opens the contact picker once the conversation's participant list is known. The picker allows
 * one pick, with no phone contacts and no start-chat-from-PIN option, and it excludes the current
 * participants.
 */
package com.vallevik.ui.activities;

import android.content.Intent;

import com.vallevik.events.ActionListener;
import com.vallevik.model.Conversation;
import com.vallevik.util.TriState;

import java.util.ArrayList;

final class ExcludedContactsIntentTask extends ActionListener {

    final ConversationActivity activity;

    ExcludedContactsIntentTask(ConversationActivity conversationActivity) {
        activity = conversationActivity;
    }

    /**
     * Returns false only while the conversation's existence is MAYBE. YES and NO both proceed to the picker.
     */
    @Override
    protected boolean attempt() {

        final Conversation conversationInfo =
                activity.participantsObservable.get();

        if (conversationInfo.exists == TriState.MAYBE) {
            // Participants are not known yet
            return false;
        }

        Intent intent = new Intent(activity, SelectContactActivity.class);
        intent.putExtra("com.vallevik.onlyone", true);
        intent.putExtra("com.vallevik.showStartChatFromPin", false);
        intent.putExtra("com.vallevik.showphonecontacts", false);

        // The participants are copied into a new ArrayList because putStringArrayListExtra takes
        // an ArrayList.
        intent.putStringArrayListExtra(
                "com.vallevik.excludedcontacts",
                new ArrayList<String>(conversationInfo.participants));

        // Request code 2 lets the activity tell this picker's result apart from other results it
        // gets back.
        activity.startActivityForResult(intent, 2);
        return true;
    }

}
