/*
 * Reads the partner app from the message request and, once its state is settled, fills the
 * conversation activity's shared fields (partnerAppText, attachmentView, contactPhoto) and then
 * calls showAttachment last, after all of them are set.
 */
package com.vallevik.ui.activities;

import android.text.TextUtils;

import com.vallevik.Alaska;
import com.vallevik.events.ActionListener;
import com.vallevik.messaging.helpers.MessageRequest;
import com.vallevik.model.AttachmentItem;
import com.vallevik.ui.AttachmentView;
import com.vallevik.util.TriState;
import com.vallevik.util.image.ImageUtils;

/**
 * Waits until the partner app that asked to send content into the conversation is known, then
 * shows it as the pending attachment.
 */
final class ContactUtilsCheck extends ActionListener {
    final ConversationActivity activity;
    final MessageRequest request;

    ContactUtilsCheck(ConversationActivity conversationActivity, MessageRequest messageRequest) {
        this.activity = conversationActivity;
        this.request = messageRequest;
    }

    @Override
    protected final boolean attempt() {
        AttachmentItem partnerApp = this.request.getPartnerApp();
        // MAYBE means the app is not yet known, so false reports that nothing was done yet.
        if (partnerApp.exists == TriState.MAYBE) {
            return false;
        }
        // An unknown app leaves the input without an attachment.
        if (partnerApp.exists == TriState.YES) {
            this.activity.partnerAppText = partnerApp.displayName;
            this.activity.attachmentView = new AttachmentView(this.activity);
            this.activity.attachmentView.setCancelButtonOnClickListener(new ComposeResetClickListener(this.activity));
            this.activity.attachmentView.setPrimaryText(partnerApp.displayName);
            // contactPhoto is looked up even for an empty icon URL; only the thumbnail load below
            // is skipped when iconUrl is null or empty.
            this.activity.contactPhoto = Alaska.getBbmdsModel().getAvatarByFilePath(partnerApp.iconUrl);
            if (!TextUtils.isEmpty(partnerApp.iconUrl)) {
                this.activity.attachmentView.getThumbnail().setImageDrawable(ImageUtils.loadDrawable(partnerApp.iconUrl));
            }
            this.activity.showAttachment();
        }
        // True for both YES and NO, so an unknown app ends the check as well.
        return true;
    }
}
