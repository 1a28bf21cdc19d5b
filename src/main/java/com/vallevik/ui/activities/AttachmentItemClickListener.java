package com.vallevik.ui.activities;

import android.view.View;

import com.vallevik.Alaska;
import com.vallevik.model.AttachmentItem;
import com.vallevik.model.MessageRequests;
import com.vallevik.util.ActivityUtils;
import com.vallevik.util.ObservableValue;

import java.util.UUID;

/**
 * Listener for clicking on an attachment item
 */
final class AttachmentItemClickListener implements View.OnClickListener {

    final AttachmentItemsLoadTask loadTask;
    final AttachmentItem attachmentItem;

    /**
     * Constructor
     * 
     * @param loadTask
     *            the task that loaded the attachment items
     * @param attachmentItem
     *            the item that the click listener is bound to
     */
    AttachmentItemClickListener(AttachmentItemsLoadTask loadTask, AttachmentItem attachmentItem) {

        this.loadTask = loadTask;
        this.attachmentItem = attachmentItem;
    }

    @Override
    public void onClick(View v) {
        // Request a token for the app
        final ObservableValue<String> token = new ObservableValue<String>("");
        Alaska.getProtocolDispatcher().addListener(ActivityUtils.buildTokenRequest(token));

        String appId = attachmentItem.appId;

        // Unique id for the request
        final String qid = UUID.randomUUID().toString();
        loadTask.activity.conversationService.send(MessageRequests.requestPartnerToken(appId).setCookie(qid));

        // Wait for the token before sending the invite message
        new InviteMessageTask(this, token).activate();
    }
}
