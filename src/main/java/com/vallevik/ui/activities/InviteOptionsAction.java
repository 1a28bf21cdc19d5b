/*
 * Dialog action that, when performed, obtains the InviteManager singleton through MainActivity's
 * application context and asks it to show its invite options.
 */
package com.vallevik.ui.activities;

import com.vallevik.invite.InviteManager;
import com.vallevik.ui.dialogs.DialogAction;

final class InviteOptionsAction
        implements DialogAction {

    final MainActivity mActivity;

    InviteOptionsAction(final MainActivity activity) {
        mActivity = activity;
    }

    @Override
    public void perform() {
        InviteManager inviteManager = InviteManager.getInstance(mActivity.getApplicationContext());
        inviteManager.showOptions();
    }

}
