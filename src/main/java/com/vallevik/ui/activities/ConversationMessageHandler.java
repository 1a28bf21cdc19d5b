/*
 * Receives attachment actions from message bubbles. Accept stores the message in selectedMessage
 * and activates the ConversationAttachmentTask that reads it. Decline and cancel both send cancel
 * requests for whichever of the message's file and picture transfer ids are non-empty.
 */
package com.vallevik.ui.activities;

import com.vallevik.model.CancelFileTransferRequest;
import com.vallevik.model.Message;
import com.vallevik.model.MessageRequests;
import com.vallevik.events.ActionListener;
import com.vallevik.ui.messages.CallActionListener;

/**
 * Handles accept, decline and cancel actions on message attachments.
 */
final class ConversationMessageHandler implements CallActionListener {
    private final ActionListener actionTask;
    final ConversationActivity activity;
    Message selectedMessage;

    ConversationMessageHandler(ConversationActivity activity) {
        this.activity = activity;
        // The task is created once and reused, so each accept acts on the most recently stored
        // selectedMessage.
        this.actionTask = new ConversationAttachmentTask(this);
    }

    @Override
    public final void onAccept(Message message) {
        // This must be set before activate, since the task reads handler.selectedMessage.
        this.selectedMessage = message;
        this.actionTask.activate();
    }

    @Override
    public final void onDecline(Message message) {
        onCancel(message);
    }

    @Override
    public final void onCancel(Message selectedMessage) {
        if (!selectedMessage.fileTransferId.isEmpty()) {
            this.activity.conversationService.send(new CancelFileTransferRequest(selectedMessage.fileTransferId));
        }

        // The two checks are independent, so a message with both ids sends two cancel requests.
        if (!selectedMessage.pictureTransferId.isEmpty()) {
            this.activity.conversationService.send(MessageRequests.cancelTransfer(selectedMessage.pictureTransferId));
        }
    }
}
