/*
 * Rebuilds the add-contact and invitation strip above the message list each time an observed value
 * changes. In landscape the strip is simply hidden. In portrait the texts are reset to their
 * defaults, the strip is shown only for a contact conversation, and the list's top padding follows
 * the strip's height. For a contact with a known recipient, a sent invite to that user turns the
 * status text into a link to the invite and hides the add/block area. Otherwise a present
 * conversation info value switches the texts to the received-invitation form.
 */
package com.vallevik.ui.activities;

import android.content.res.Configuration;
import android.view.View;

import com.vallevik.R;
import com.vallevik.model.Contact;
import com.vallevik.model.PendingInvite;
import com.vallevik.events.LifecycleListener;
import com.vallevik.util.TriState;

/**
 * Maintains the state of the 'Add Contact' and invitation views in the activity.
 */
final class InviteButtonUpdater extends LifecycleListener {
    final ConversationActivity mActivity;

    InviteButtonUpdater(final ConversationActivity activity) {
        super((byte) 0);
        this.mActivity = activity;
    }

    @Override
    protected final void onChanged() {
        final boolean isContactObservable = mActivity.isContactObservable.get();
        if (mActivity.orientationObservable.get() == Configuration.ORIENTATION_LANDSCAPE) {
            // Landscape hides the strip without touching the texts, padding or click state, so
            // those keep whatever the last portrait pass left.
            mActivity.phoneContactAddOrBlock.setVisibility(View.GONE);
        } else {
            // The defaults are written on each portrait pass, so a received-invitation text from
            // an earlier pass does not linger.
            mActivity.phoneContactAddButton.setText(R.string.phone_contact_add);
            mActivity.phoneContactText.setText(R.string.invitation_sent);
            // Show/hide this entire block, it will adjust below.
            mActivity.phoneContactAddOrBlock.setVisibility(isContactObservable ? View.VISIBLE : View.GONE);

            // Update for the visibility changes above.
            mActivity.messageList.setPadding(mActivity.messageList.getPaddingLeft(),
                    mActivity.phoneContactAddOrBlock.height.get(),
                    mActivity.messageList.getPaddingRight(),
                    mActivity.messageList.getPaddingBottom());

            if ((mActivity.isContactObservable.get())
                    && (mActivity.currentRecipientObservable.get().isPresent())) {
                // Is there a sent invitation to this contact?
                final Contact contact = mActivity.currentRecipientObservable.get().get();
                // While the pending contact query is still pending, its list is not read and the
                // code falls through to the received-invitation check.
                if (!mActivity.conversationService.queryPendingContact().isPending()) {
                    for (final PendingInvite invite : mActivity.conversationService.queryPendingContact().get()) {
                        // Only outgoing invites to this exact user URI count, and the first match
                        // returns early.
                        if (!invite.incoming && invite.userUri.equals(contact.uri)
                                ) {
                            mActivity.phoneContactText.setVisibility(View.VISIBLE);
                            mActivity.phoneContactText.setClickable(true);
                            mActivity.phoneContactText.setOnClickListener(
                                    new PendingInviteClickListener(this, invite));
                            // There is a pending invite, remove the whole block for adding/blocking
                            mActivity.phoneContactAddBlockArea.setVisibility(View.GONE);
                            return;
                        }
                    }
                }

                if (mActivity.conversationInfoObservable.get().isPresent()) {
                    // An invitation was received
                    mActivity.phoneContactAddButton.setText(R.string.message_button_accept);
                    mActivity.phoneContactText.setText(R.string.invitation_received);
                    mActivity.phoneContactText.setVisibility(View.VISIBLE);
                } else {
                    mActivity.phoneContactText.setVisibility(View.GONE);
                    mActivity.phoneContactText.setClickable(false);
                    mActivity.phoneContactText.setOnClickListener(null);
                    mActivity.phoneContactAddBlockArea.setVisibility(View.VISIBLE);
                }
            }
        }
    }
}
