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
        // The block is reported with the display name captured at click time, the chat is
        // blocked at the core, then updateInviteBanner(false) is called on the activity.
        InviteManager.onContactBlocked(this.contactDisplayName, contactId, blockId);
        clickListener.activity.blockOrLeave(true);
        clickListener.activity.updateInviteBanner(false);
    }
}
