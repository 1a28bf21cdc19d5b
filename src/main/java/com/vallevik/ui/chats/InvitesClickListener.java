/*
 * Opens the invites screen when the fragment's invites item is tapped, logging the transition and
 * starting InvitesActivity from the fragment.
 */
package com.vallevik.ui.chats;

import android.content.Intent;
import android.view.View;

import com.vallevik.Logger;
import com.vallevik.invite.InvitesActivity;

final class InvitesClickListener implements View.OnClickListener {

    final ChatsFragment fragment;

    InvitesClickListener(ChatsFragment chatsFragment) {
        this.fragment = chatsFragment;
    }

    @Override
    public final void onClick(View v) {
        Logger.verbose("Transition invite activity",
                ChatsFragment.class);
        Intent inviteIntent = new Intent(fragment.getActivity(),
                InvitesActivity.class);
        // Started through the fragment, so it needs the fragment attached to an activity.
        fragment.startActivity(inviteIntent);
    }
}
