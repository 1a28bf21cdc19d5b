package com.vallevik.ui.activities;

import com.vallevik.invite.InviteManager;
import com.vallevik.ui.dialogs.DialogAction;

/**
 * Dialog action that asks InviteManager to delete the invite through the activity.
 */
final class InviteDeleteAction
        implements DialogAction {

    final MainActivity mActivity;

    InviteDeleteAction(final MainActivity activity) {
        mActivity = activity;
    }

    @Override
    public void perform() {
        InviteManager.deleteInvite(mActivity);
    }

}
