/*
 * Dialog action that, when performed, calls InviteManager.openInvite with MainActivity to open an
 * invite.
 */
package com.vallevik.ui.activities;

import com.vallevik.invite.InviteManager;
import com.vallevik.ui.dialogs.DialogAction;

final class InviteOpenAction
        implements DialogAction {

    final MainActivity mActivity;

    InviteOpenAction(final MainActivity activity) {
        mActivity = activity;
    }

    @Override
    public void perform() {
        InviteManager.openInvite(mActivity);
    }

}
