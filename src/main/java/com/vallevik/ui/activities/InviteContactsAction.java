/*
 * Dialog action that, when performed, gets the InviteManager singleton through MainActivity's
 * application context and starts inviting contacts, passing null as the second argument.
 */
package com.vallevik.ui.activities;

import com.vallevik.invite.InviteManager;
import com.vallevik.ui.dialogs.DialogAction;

final class InviteContactsAction
        implements DialogAction {

    final MainActivity mActivity;

    InviteContactsAction(final MainActivity activity) {
        mActivity = activity;
    }

    @Override
    public void perform() {
        InviteManager inviteManager = InviteManager.getInstance(mActivity.getApplicationContext());
        inviteManager.inviteContacts(mActivity, null);
    }

}
