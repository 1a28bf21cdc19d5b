package com.vallevik.ui.activities;

import com.vallevik.invite.InviteManager;
import com.vallevik.ui.dialogs.DialogAction;

/**
 * Dialog action that starts the invite by NFC through InviteManager.
 */
final class InviteDeleteAction
        implements DialogAction {

    final MainActivity mActivity;

    InviteDeleteAction(final MainActivity activity) {
        mActivity = activity;
    }

    @Override
    public void perform() {
        InviteManager.inviteByNfc(mActivity);
    }

}
