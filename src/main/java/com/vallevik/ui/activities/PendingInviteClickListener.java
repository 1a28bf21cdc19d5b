package com.vallevik.ui.activities;

import android.content.Intent;
import android.view.View;

import com.vallevik.model.PendingInvite;

/**
 * Handles clicking on a pending invite, opening the SentPendingInviteActivity for it.
 */
final class PendingInviteClickListener implements View.OnClickListener {
    /**
     * The sent pending invite this callback is treating.
     */
    final PendingInvite pendingInvite;
    /**
     * The owning object that created this listener.
     */
    final InviteButtonUpdater mOwner;

    PendingInviteClickListener(
            final InviteButtonUpdater owner, final PendingInvite invite) {
        this.mOwner = owner;
        this.pendingInvite = invite;
    }

    /**
     * Opens SentPendingInviteActivity for the invite captured at creation, with its id as
     * pending_contact_id. A different invite needs a new listener.
     */
    @Override
    public final void onClick(final View v) {
        final Intent intent =
                new Intent(mOwner.mActivity, SentPendingInviteActivity.class);
        intent.putExtra("pending_contact_id", pendingInvite.id);
        mOwner.mActivity.startActivity(intent);
    }
}
