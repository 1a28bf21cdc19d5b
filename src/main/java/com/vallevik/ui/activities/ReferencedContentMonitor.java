/*
 * Shows what the conversation was opened to refer to as the pending attachment once that item is
 * known. attempt returns false while the ad or contact is still MAYBE. Once it is settled, attempt
 * returns true, and it shows the attachment only if the item is YES. A shared ad also sets
 * pendingAdId and loads the sponsor image into the new view's thumbnail. Any other context shows
 * the contextUserUri contact's display name and personal message.
 */
package com.vallevik.ui.activities;

import com.vallevik.Alaska;
import com.vallevik.ads.Ad;
import com.vallevik.events.ActionListener;
import com.vallevik.messaging.helpers.MessageUtils;
import com.vallevik.model.Contact;
import com.vallevik.ui.AttachmentView;
import com.vallevik.util.TriState;

/**
 * Waits until the content the conversation was opened to refer to (a shared ad, or an update of
 * contextUserUri) is known, then shows it as the pending attachment.
 */
final class ReferencedContentMonitor extends ActionListener {
    final ConversationActivity activity;

    ReferencedContentMonitor(ConversationActivity conversationActivity) {
        this.activity = conversationActivity;
    }

    @Override
    protected final boolean attempt() {
        // The constant is on the left of equals, so a null content type does not throw and falls
        // through to the contact branch like any other type.
        if ("contextContentType_shareAd".equals(this.activity.contextContentType)) {
            Ad ad = Alaska.getAdsModel().getAd(this.activity.contextContentId);
            if (ad.exists == TriState.MAYBE) {
                return false;
            }
            if (ad.exists == TriState.YES) {
                this.activity.pendingAdId = ad.id;
                showAttachment(ad.title, ad.sponsorName);
                // This must follow showAttachment, because that call creates the attachmentView
                // whose thumbnail receives the image.
                this.activity.sponsorImageWorker.loadImage(ad.imageUrl, this.activity.attachmentView.getThumbnail());
            }
            return true;
        }
        Contact user = this.activity.conversationService.getUser(this.activity.contextUserUri);
        if (user.exists == TriState.MAYBE) {
            return false;
        }
        if (user.exists == TriState.YES) {
            showAttachment(MessageUtils.getDisplayName(user), user.personalMessage);
        }
        return true;
    }

    private void showAttachment(String primaryText, String secondaryText) {
        // Each call builds a fresh AttachmentView and replaces any earlier one held by the
        // activity.
        this.activity.attachmentView = new AttachmentView(this.activity);
        this.activity.attachmentView.setCancelButtonOnClickListener(new ComposeResetClickListener(this.activity));
        this.activity.attachmentView.setPrimaryText(primaryText);
        this.activity.attachmentView.setSecondaryText(secondaryText);
        this.activity.showAttachment();
    }
}
