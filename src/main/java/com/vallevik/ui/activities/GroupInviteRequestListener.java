/*
 * Dialog action that starts a barcode invite for the conversation's group through InviteManager.
 */
package com.vallevik.ui.activities;

import com.vallevik.invite.InviteManager;
import com.vallevik.ui.dialogs.DialogAction;

final class GroupInviteRequestListener implements DialogAction {
    final GroupConversationActivity activity;

    GroupInviteRequestListener(GroupConversationActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void perform() {
        // Only the group uri is passed, and no member count or limit is checked here.
        InviteManager.startBarcodeInvite(this.activity, 10022, this.activity.groupUri);
    }
}
