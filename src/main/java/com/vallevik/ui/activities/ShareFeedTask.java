/*
 * Prepares the share-to-feed screen once the partner app's access status is known. attempt returns
 * false while the status is MAYBE and true otherwise. A NO status, or an app that needs no token,
 * shows the not-registered error. Any other status swaps the loading view for the content and
 * fills the icon and name when present.
 */
package com.vallevik.ui.activities;

import android.text.TextUtils;
import android.view.View;

import com.vallevik.R;
import com.vallevik.model.AttachmentItem;
import com.vallevik.messaging.helpers.MessageRequest;
import com.vallevik.events.ActionListener;
import com.vallevik.util.TriState;
import com.vallevik.util.image.ImageUtils;

final class ShareFeedTask extends ActionListener {
    final ShareToFeedActivity activity;
    final MessageRequest request;

    ShareFeedTask(ShareToFeedActivity shareToFeedActivity, MessageRequest messageRequest) {
        this.activity = shareToFeedActivity;
        this.request = messageRequest;
    }

    @Override // com.vallevik.events.ActionListener
    protected final boolean attempt() {
        AttachmentItem partnerApp = this.request.getPartnerApp();
        if (partnerApp.accessStatus == TriState.MAYBE) {
            return false;
        }
        if (partnerApp.accessStatus == TriState.NO) {
            ShareToFeedActivity.showNotRegisteredError(this.activity);
        } else if (!partnerApp.requiresToken) {
            ShareToFeedActivity.showNotRegisteredError(this.activity);
        } else {
            this.activity.addedByText.setText(this.activity.getString(R.string.list_item_edit_added_by, ""));
            // The loading view is swapped for the content.
            this.activity.loadingContainer.setVisibility(View.GONE);
            this.activity.infoContainer.setVisibility(View.VISIBLE);
            this.activity.shareContentContainer.setVisibility(View.VISIBLE);
            // An empty or null icon URL or display name leaves the layout's existing icon or text
            // in place.
            if (!TextUtils.isEmpty(partnerApp.iconUrl)) {
                this.activity.partnerAppIcon.setImageDrawable(ImageUtils.loadDrawable(partnerApp.iconUrl));
            }
            if (!TextUtils.isEmpty(partnerApp.displayName)) {
                this.activity.partnerAppName.setText(partnerApp.displayName);
            }
        }
        return true;
    }
}
