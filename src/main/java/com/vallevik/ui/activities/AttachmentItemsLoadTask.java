/*
 * Builds the quick-action attachment list for a conversation from the partner apps that the
 * conversation service reports. Each attempt queries the service and returns false while the
 * result is pending. Once the result is ready, it adds one entry per app, with the app's icon,
 * display name and a click listener that points back to this task.
 */
package com.vallevik.ui.activities;

import com.vallevik.events.ActionListener;
import com.vallevik.observers.AdQueue;
import com.vallevik.model.AttachmentItem;
import com.vallevik.model.Contact;
import com.vallevik.model.PartnerAppQuery;
import com.vallevik.ui.views.QuickActionAttachment;
import com.vallevik.ui.views.QuickActionAttachmentsView;

import java.util.List;

/**
 * Retrieves the list of attachment items (apps) to be displayed and configures the attachment view
 * 
 */
final class AttachmentItemsLoadTask extends ActionListener {

    final ConversationActivity activity;
    final QuickActionAttachmentsView attachmentsView;
    final Contact conversationInfo;

    AttachmentItemsLoadTask(ConversationActivity conversationActivity,
            QuickActionAttachmentsView attachmentsView, Contact conversationInfo) {
        activity = conversationActivity;
        this.attachmentsView = attachmentsView;
        this.conversationInfo = conversationInfo;
    }

    @Override
    protected boolean attempt() {

        AdQueue attachments = activity.conversationService.queryPartnerApps(new PartnerAppQuery());
        if (attachments.isPending()) {
            // Attachment items are not available yet
            return false;
        } else if (attachments.get().size() > 0) {
            // Add each attachment item to dialog
            for (final AttachmentItem attachment : (List<AttachmentItem>) attachments.get()) {
                // Each listener keeps this task, so a later click can reach the activity's
                // conversation service and the conversation contact through it.
                attachmentsView
                        .addAttachment(new QuickActionAttachment(activity.conversationService.getAvatarByFilePath(attachment.iconUrl),
                                attachment.displayName, new AttachmentItemClickListener(this, attachment)));
            }
        }

        // An empty result also returns true, and in that case no entry is added.
        return true;
    }

}
