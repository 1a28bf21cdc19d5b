/*
 * Routes the attachment buttons of a private chat's message bubbles to requests on the activity's
 * bbmds model. Accept either starts the save-file flow or opens or fetches a picture, while
 * decline and cancel share one path that stops the message's transfers. Accept checks the file id
 * before the picture id, so a message carrying both is treated as a file.
 */
package com.vallevik.ui.activities;

import android.content.Intent;

import com.vallevik.model.CancelFileTransferRequest;
import com.vallevik.model.DownloadRequest;
import com.vallevik.model.FileTransfer;
import com.vallevik.model.Message;
import com.vallevik.model.MessageRequests;
import com.vallevik.model.Picture;
import com.vallevik.ui.messages.CallActionListener;
import com.vallevik.util.TriState;

/**
 * Handles accept, decline and cancel actions on the attachments of a private chat's messages.
 */
final class PrivateChatCallActionListener implements CallActionListener {
    final PrivateConversationActivity activity;

    PrivateChatCallActionListener(PrivateConversationActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onAccept(Message message) {
        // A file is saved through the file picker (request code 4); a picture is opened when
        // downloaded and downloaded otherwise.
        if (!message.fileTransferId.isEmpty()) {
            // The suggested filename seeds the picker, and request code 4 lets the activity
            // recognise this result when it comes back.
            FileTransfer transfer = this.activity.bbmdsModel.getFileTransfer(message.fileTransferId);
            Intent i = new Intent(this.activity, FilePickerActivity.class);
            i.putExtra("extra_save_mode", true);
            i.putExtra("extra_save_suggested_filename", transfer.suggestedFilename);
            i.putExtra("extra_active_file_transfert_id", message.fileTransferId);
            i.putExtra("extra_conversation_uri", this.activity.conversationUri);
            this.activity.startActivityForResult(i, 4);
        } else if (!message.pictureTransferId.isEmpty()) {
            Picture picture = this.activity.bbmdsModel.getPicture(message.pictureTransferId);
            // Only a picture known to exist (YES, not MAYBE) and already downloaded is opened; an
            // unknown or partial one is downloaded instead.
            if (picture.exists == TriState.YES && picture.downloaded) {
                this.activity.bbmdsModel.send(MessageRequests.openTransfer(message.pictureTransferId));
            } else {
                this.activity.bbmdsModel.send(new DownloadRequest(message.pictureTransferId));
            }
        }
    }

    @Override
    public final void onDecline(Message message) {
        // Declining is the same as cancelling.
        onCancel(message);
    }

    @Override
    public final void onCancel(Message message) {
        // Unlike accept, both ids are checked independently, so a message with both transfers gets
        // both cancel requests.
        if (!message.fileTransferId.isEmpty()) {
            this.activity.bbmdsModel.send(new CancelFileTransferRequest(message.fileTransferId));
        }
        if (!message.pictureTransferId.isEmpty()) {
            this.activity.bbmdsModel.send(MessageRequests.cancelTransfer(message.pictureTransferId));
        }
    }
}
