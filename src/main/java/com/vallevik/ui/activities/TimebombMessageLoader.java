/*
 * Fills the conversation input from its stored draft. Once the conversation exists, a positive
 * draft viewTime sets the input panel's timebomb state to ValueSet with that time. The draft
 * message then replaces the input text unless it is empty or already equal. attempt returns false
 * while the conversation does not yet exist.
 */
package com.vallevik.ui.activities;

import android.text.TextUtils;

import com.vallevik.model.Conversation;
import com.vallevik.events.ActionListener;
import com.vallevik.ui.TimebombState;
import com.vallevik.util.TriState;

/**
 * Task to load a pending timebomb message into the conversation input.
 */
final class TimebombMessageLoader extends ActionListener {
    final ConversationActivity activity;

    TimebombMessageLoader(ConversationActivity activity) {
        this.activity = activity;
    }

    @Override
    protected final boolean attempt() {
        Conversation scheme = this.activity.conversationService.getConversation(this.activity.conversationUri);
        if (scheme.exists == TriState.YES) {
            String s = scheme.draft.optString("message");

            int viewTime = scheme.draft.optInt("viewTime", 0);
            // A viewTime of 0, or a missing key, leaves the timebomb state untouched; a viewTime
            // of 10 sets ValueSet with 10.
            if (viewTime > 0) {
                this.activity.inputPanel.setTimebombState(TimebombState.ValueSet, viewTime);
            }

            // Equal text is skipped, so a draft of "hi" with an input already showing "hi" changes
            // nothing.
            if (!(TextUtils.isEmpty(s) || TextUtils.equals(s, this.activity.messageInput.getText()))) {
                this.activity.messageInput.setText("");
                this.activity.messageInput.append(s);
            }
            return true;
        }
        return false;
    }
}
