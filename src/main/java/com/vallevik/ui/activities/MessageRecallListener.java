/*
 * Watches protocol events for message recall results and shows a toast when a recall in this
 * activity's conversation failed. Other event types, other conversations and other recall states
 * are ignored.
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

final class MessageRecallListener implements EventListener {

    final ConversationActivity activity;

    MessageRecallListener(ConversationActivity conversationActivity) {
        activity = conversationActivity;
    }

    /**
     * No state is kept between events, so a reset has nothing to clear.
     */
    @Override
    public void onReset() {
        // Do nothing
    }

    @Override
    public void onEvent(EventMessage message) {
        if ("messageRecallResult".equals(message.type)) {
            try {
                JSONObject json = message.data;
                // If a key is missing, getString throws JSONException, which is logged below and
                // not shown to the user.
                if (json.getString("conversationUri").equals(activity.conversationUri)) {
                    MessageState recallSatus = MessageState.fromString(json.getString("recallStatus"));
                    if (MessageState.Failed.equals(recallSatus)) {
                        ActivityUtils.showToast(activity,
                                activity.getString(R.string.conversation_message_recall_failed));
                    }
                }
            } catch (JSONException e) {
                Logger.error(e);
            }
        }
    }

}
