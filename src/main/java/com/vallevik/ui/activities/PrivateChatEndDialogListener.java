/*
 * Positive-button handler of the end-chat confirmation: it asks the core to remove the
 * conversation, then finishes the activity.
 */
package com.vallevik.ui.activities;

import android.content.DialogInterface;

import com.google.common.collect.Lists;
import com.vallevik.Logger;
import com.vallevik.model.MessageRequests;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The user confirmed ending the private chat: the conversation is removed and the screen closes
 * without the back-out prompt.
 */
final class PrivateChatEndDialogListener implements DialogInterface.OnClickListener {
    final PrivateConversationActivity activity;

    PrivateChatEndDialogListener(PrivateConversationActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        try {
            // listRemove gets a one-element list holding {conversationUri: …} for the conversation
            // list. If building the JSON fails, the error is logged and the screen still closes.
            this.activity.bbmdsModel.send(MessageRequests.listRemove(
                    Lists.newArrayList(new JSONObject().put("conversationUri", this.activity.conversationUri)), "conversation"));
        } catch (JSONException e) {
            Logger.error(e);
        }
        PrivateConversationActivity.finishWithoutConfirmation(this.activity);
    }
}
