package com.vallevik.model;

import android.content.Context;
import android.content.Intent;

import com.vallevik.events.BackgroundTask;
import com.vallevik.observers.AdQueue;
import com.vallevik.ui.activities.PrivateChatRequestActivity;
import com.vallevik.util.TriState;

import java.util.List;

/**
 * The user's private chat, found among the user's conversations by its uri
 * ("bbmpim://conversation/private_..."): its conversation uri, its peer and the application
 * context that opens it. conversationUri is computed from the conversation list and read
 * observed, so a screen offering the private chat follows it as the chat starts or closes. A
 * private chat seen for the first time is a request: its request screen opens, incoming unless
 * the local user started it.
 */
public final class PrivateChatLauncher {
    private static final String PRIVATE_CONVERSATION_PREFIX = "bbmpim://conversation/private_";

    public final Context context;
    /** The other participant of the private chat as of the last conversationUri computation; null while there is none. */
    public String peerUri;
    /** The uri of the open private chat, "" while there is none. */
    public final BackgroundTask<String> conversationUri;
    /** The private chat whose request screen was opened last. */
    private String requestedUri;

    public PrivateChatLauncher(Context context, final AdQueue<Conversation> conversations) {
        this.context = context;
        this.conversationUri = new BackgroundTask<String>() {
            @Override
            protected String compute() {
                List<Conversation> all = conversations.get();
                for (Conversation conversation : all) {
                    if (conversation.exists == TriState.YES && !conversation.closed
                            && conversation.conversationUri.startsWith(PRIVATE_CONVERSATION_PREFIX)) {
                        peerUri = conversation.participants.isEmpty() ? null : conversation.participants.get(0);
                        if (!conversation.conversationUri.equals(requestedUri)) {
                            requestedUri = conversation.conversationUri;
                            openRequest(conversation);
                        }
                        return conversation.conversationUri;
                    }
                }
                peerUri = null;
                return "";
            }
        };
    }

    private void openRequest(Conversation conversation) {
        Intent intent = new Intent(context, PrivateChatRequestActivity.class);
        intent.putExtra("extra_conversation_uri", conversation.conversationUri);
        intent.putExtra("extra_is_incoming", !conversation.outgoing);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
