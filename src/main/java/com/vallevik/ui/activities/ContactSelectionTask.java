package com.vallevik.ui.activities;

import android.content.Intent;

import com.vallevik.Alaska;
import com.vallevik.events.ActionListener;
import com.vallevik.messaging.helpers.MessageUtils;
import com.vallevik.model.ContactEntry;
import com.vallevik.model.Conversation;
import com.vallevik.model.MessageRequests;
import com.vallevik.model.helpers.ParticipantHelper;
import com.vallevik.util.TriState;

import java.util.ArrayList;
import java.util.List;

/**
 * Once the contact picked to join the chat is known, starts a multi-person chat with the chat's
 * participants and that contact, and opens it. confirmed is set once that chat is started.
 */
final class ContactSelectionTask extends ActionListener {
    final ConversationActivity activity;

    ContactEntry contact;

    boolean confirmed;

    ContactSelectionTask(ConversationActivity conversationActivity) {
        this.activity = conversationActivity;
    }

    @Override
    protected final boolean attempt() {
        Conversation conversation = this.activity.participantsObservable.get();
        if (this.contact.exists == TriState.MAYBE || conversation.exists == TriState.MAYBE) {
            return false;
        }
        if (this.contact.exists == TriState.YES && !this.confirmed) {
            List<String> uris = new ArrayList<String>(conversation.participants);
            uris.add(this.contact.uri);
            // A fresh conversation URI, so the new chat never reuses an existing one.
            String conversationUri = "bbmpim://conversation/" + MessageUtils.generateRandomId();
            Alaska.getBbmdsModel().send(MessageRequests.createConversationRequest(conversationUri,
                    ParticipantHelper.buildParticipants(null, uris)));
            Alaska.getEventTracker().addMultiChatParticipants(conversationUri, uris.size() + 1);
            this.confirmed = true;
            Intent intent = new Intent(this.activity, ConversationActivity.class);
            intent.putExtra("conversation_uri", conversationUri);
            this.activity.startActivity(intent);
        }
        return true;
    }
}
