/*
 * Dialog action that starts an invite scan from MainActivity, passing 1000 and the current user's
 * URI read from the Bbmds model.
 */
package com.vallevik.ui.activities;

import com.vallevik.Alaska;
import com.vallevik.invite.InviteManager;
import com.vallevik.ui.dialogs.DialogAction;

final class InviteSendAction
        implements DialogAction {

    final MainActivity mActivity;

    InviteSendAction(final MainActivity activity) {
        mActivity = activity;
    }

    @Override
    public void perform() {
        InviteManager.startScan(mActivity, 1000, Alaska.getBbmdsModel().getCurrentUser().uri);
    }

}
