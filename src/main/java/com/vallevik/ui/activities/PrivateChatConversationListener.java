/*
 * Watches the event stream for recall results and reacts only to those of the activity's own
 * conversation.
 */
package com.vallevik.ui.activities;

import com.vallevik.R;
import com.vallevik.Logger;
import com.vallevik.model.MessageState;
import com.vallevik.events.EventListener;
import com.vallevik.protocol.EventMessage;
import com.vallevik.util.ActivityUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles messageRecallResult events for this private chat, and shows a toast only when the
 * recall failed.
 */
final class PrivateChatConversationListener implements EventListener {
    final PrivateConversationActivity activity;

    PrivateChatConversationListener(PrivateConversationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReset() {
    }

    @Override
    public void onEvent(EventMessage message) {
        if ("messageRecallResult".equals(message.type)) {
            try {
                JSONObject json = message.data;
                // A missing conversationUri or recallStatus key makes getString throw, and the
                // event is only logged. Any recall status other than Failed shows nothing.
                if (json.getString("conversationUri").equals(this.activity.conversationUri)
                        && MessageState.Failed.equals(MessageState.fromString(json.getString("recallStatus")))) {
                    ActivityUtils.showToast(this.activity,
                            this.activity.getString(R.string.conversation_message_recall_failed));
                }
            } catch (JSONException e) {
                Logger.error(e);
            }
        }
    }
}
