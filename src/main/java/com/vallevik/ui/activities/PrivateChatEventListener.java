/*
 * Scans listAdd events whose type is message, looking for an outgoing message in this activity's
 * conversation.
 */
package com.vallevik.ui.activities;

import com.vallevik.events.EventListener;
import com.vallevik.messaging.helpers.MessageUtils;
import com.vallevik.protocol.EventMessage;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Once a message the user sent arrives in this private chat, the undo bar goes and the list
 * follows the sent message.
 */
final class PrivateChatEventListener implements EventListener {
    final PrivateConversationActivity activity;

    PrivateChatEventListener(PrivateConversationActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onReset() {
    }

    @Override
    public final void onEvent(EventMessage eventMessage) {
        if (!"listAdd".equals(eventMessage.type) || !"message".equals(eventMessage.data.optString("type"))) {
            return;
        }
        JSONArray elements = eventMessage.data.optJSONArray("elements");
        // Elements name their conversation by its key, so the uri's last path segment is compared
        // with each element's conv field; a uri ending in /abc matches conv "abc".
        String conversationKey = MessageUtils.getLastPathSegment(this.activity.conversationUri);
        // A missing elements array skips the loop. The return after the first match means several
        // sent messages in one event still act only once.
        for (int i = 0; elements != null && i < elements.length(); i++) {
            JSONObject message = elements.optJSONObject(i);
            // optBoolean defaults to false, so an element without an incoming field counts as sent
            // by the user.
            if (message != null && !message.optBoolean("incoming") && conversationKey.equals(message.optString("conv"))) {
                this.activity.dismissUndoBar();
                this.activity.markConversationRead();
                return;
            }
        }
    }
}
