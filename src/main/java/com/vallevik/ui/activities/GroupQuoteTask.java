/*
 * Builds the quote for an outgoing group message from a chosen message. It returns false while the
 * sender's contact is still unknown. Otherwise it fills the activity's quoteJson with the sender's
 * display name, the text and the timestamp, shows the attachment area and returns true.
 */
package com.vallevik.ui.activities;

import com.vallevik.Alaska;
import com.vallevik.Logger;
import com.vallevik.groups.ContactInfo;
import com.vallevik.groups.MessageInfo;
import com.vallevik.events.ActionCondition;
import com.vallevik.util.TriState;

import org.json.JSONException;
import org.json.JSONObject;

final class GroupQuoteTask implements ActionCondition {
    final GroupConversationActivity activity;
    final MessageInfo message;

    GroupQuoteTask(GroupConversationActivity activity, MessageInfo message) {
        this.activity = activity;
        this.message = message;
    }

    @Override
    public final boolean execute() {
        // quoteJson is replaced on every call, even one that returns false, so an earlier quote
        // never survives a retry.
        this.activity.quoteJson = new JSONObject();
        ContactInfo contactInfo = Alaska.getGroupsModel().getGroupContact(this.message.senderUri);
        if (contactInfo.exists == TriState.MAYBE) {
            return false;
        }
        try {
            this.activity.quoteJson.put("source", contactInfo.displayName);
            this.activity.quoteJson.put("text", this.message.text);
            // The timestamp is stored as a decimal string, so 1234 becomes "1234".
            this.activity.quoteJson.put("timestamp", Long.toString(this.message.timestamp));
        } catch (JSONException ex) {
            // A JSON failure is only logged, and the quote is still shown with whatever fields
            // were set.
            Logger.error(ex, "error generating quote object", new Object[0]);
        }
        // The quote is shown only after its fields have been filled.
        this.activity.setAttachmentShown(true);
        return true;
    }
}
