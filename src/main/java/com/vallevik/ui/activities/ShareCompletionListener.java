package com.vallevik.ui.activities;

import com.vallevik.invite.InviteManager;
import com.vallevik.util.chatexit.BlockCallback;

final class ShareCompletionListener implements BlockCallback {
    final String contactDisplayName;
    final ShareClickListener clickListener;

    ShareCompletionListener(ShareClickListener shareClickListener, String str) {
        clickListener = shareClickListener;
        this.contactDisplayName = str;
    }

    @Override
    public final void onBlock(String contactId, long blockId) {
        // The block is reported with the display name captured at click time, then
        // updateInviteBanner(false) is called on the activity.
        InviteManager.onContactBlocked(this.contactDisplayName, contactId, blockId);
        clickListener.activity.updateInviteBanner(false);
    }
}
