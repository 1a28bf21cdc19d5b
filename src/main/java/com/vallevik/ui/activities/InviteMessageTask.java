/*
 * Sends a partner-app invite once a token has arrived. Each attempt reads the shared token holder,
 * which the click listener creates with an empty string, and returns false while it is still
 * empty. Once a token is set, the attempt builds a string map that describes the invite and posts
 * it to the activity's handler, which does the sending.
 */
package com.vallevik.ui.activities;

import android.os.Message;
import android.text.TextUtils;

import com.vallevik.events.ActionListener;
import com.vallevik.util.ObservableValue;

import java.util.HashMap;
import java.util.Map;

final class InviteMessageTask extends ActionListener {

    final AttachmentItemClickListener clickListener;
    final ObservableValue<String> tokenHolder;

    InviteMessageTask(AttachmentItemClickListener clickListener, ObservableValue<String> token) {

        this.clickListener = clickListener;
        this.tokenHolder = token;
    }

    @Override
    protected boolean attempt() {

        String sessionToken = tokenHolder.get();

        if (TextUtils.isEmpty(sessionToken)) {
            return false;
        }

        // Message handler will send the invite message
        Message event = clickListener.loadTask.activity.tdHandler.obtainMessage();
        Map<String, String> invitationInfo = new HashMap<String, String>();
        invitationInfo.put("invokeUrl", clickListener.attachmentItem.invokeUrl);
        // senderId is the regId, as a decimal string, of the conversation contact the load task
        // was built with.
        invitationInfo.put("senderId",
                Long.toString(clickListener.loadTask.conversationInfo.regId));

        // receiverId is left out of the map when there is no current recipient.
        if (clickListener.loadTask.activity.currentRecipientObservable.get().isPresent()) {
            invitationInfo.put("receiverId",
                    Long.toString(clickListener.loadTask.activity.currentRecipientObservable.get().get().regId));
        }
        // The token goes into the map only for apps that require it, even though every attempt
        // waits for one.
        if (clickListener.attachmentItem.requiresToken) {
            invitationInfo.put("token", sessionToken);
        }
        invitationInfo.put("displayName", clickListener.attachmentItem.displayName);
        invitationInfo.put("installUrl", clickListener.attachmentItem.installUrl);

        event.obj = invitationInfo;
        clickListener.loadTask.activity.tdHandler.sendMessage(event);
        return true;
    }

}
