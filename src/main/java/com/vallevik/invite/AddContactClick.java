package com.vallevik.invite;

import android.view.View;

/**
 * Opens the screen to invite a contact by PIN.
 */
final class AddContactClick implements View.OnClickListener {
    final InvitesActivity activity;

    AddContactClick(InvitesActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        InviteManager.openInvite(activity);
    }
}
