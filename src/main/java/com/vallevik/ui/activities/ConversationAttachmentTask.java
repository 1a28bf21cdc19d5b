/*
 * Acts on the attachment of the message that ConversationMessageHandler stored before activating
 * this task. A file transfer opens FilePickerActivity in save mode with request code 4. A picture
 * transfer is opened when already downloaded, and is otherwise requested for download. attempt
 * returns false while the transfer record is null or not known to exist.
 */
package com.vallevik.ui.activities;

import android.content.Intent;

import com.vallevik.model.DownloadRequest;
import com.vallevik.model.MessageRequests;
import com.vallevik.model.Picture;
import com.vallevik.events.ActionListener;
import com.vallevik.util.TriState;

/**
 * Task that handles accepted message attachments.
 */
final class ConversationAttachmentTask extends ActionListener {
    final ConversationMessageHandler handler;

    ConversationAttachmentTask(ConversationMessageHandler handler) {
        this.handler = handler;
    }

    @Override
    protected final boolean attempt() {
        Intent i;
        // A file transfer id wins over a picture transfer id; with both empty nothing is done and
        // true is returned.
        if (!this.handler.selectedMessage.fileTransferId.isEmpty()) {
            // Retrieve the file transfer and bring up the file picker to save it
            this.handler.activity.activeFileTransfer = this.handler.activity.conversationService.getFileTransfer(this.handler.selectedMessage.fileTransferId);
            // The fetched transfer stays in activity.activeFileTransfer even when this check fails
            // and false is returned.
            if (this.handler.activity.activeFileTransfer == null
                    || this.handler.activity.activeFileTransfer.exists != TriState.YES) {
                return false;
            }
            // The extras give the picker a suggested file name, the transfer id and the
            // conversation uri, and 4 is the request code handed back with the activity result.
            i = new Intent(this.handler.activity, FilePickerActivity.class);
            i.putExtra("extra_save_mode", true);
            i.putExtra("extra_save_suggested_filename", this.handler.activity.activeFileTransfer.suggestedFilename);
            i.putExtra("extra_active_file_transfert_id", this.handler.activity.activeFileTransfer.id);
            i.putExtra("extra_conversation_uri", this.handler.activity.conversationUri);
            this.handler.activity.startActivityForResult(i, 4);

        } else if (!this.handler.selectedMessage.pictureTransferId.isEmpty()) {
            // Pictures get the same check: a null or not-yet-existing picture returns false before
            // any request is sent.
            Picture cm = this.handler.activity.conversationService.getPicture(this.handler.selectedMessage.pictureTransferId);
            if (cm == null || cm.exists != TriState.YES) {
                return false;
            }
            // A downloaded picture is opened through openTransfer; otherwise a DownloadRequest for
            // the same id is sent.
            if (cm.downloaded) {
                this.handler.activity.conversationService.send(MessageRequests.openTransfer(this.handler.selectedMessage.pictureTransferId));
            } else {
                this.handler.activity.conversationService.send(new DownloadRequest(this.handler.selectedMessage.pictureTransferId));
            }
        }
        return true;
    }
}
