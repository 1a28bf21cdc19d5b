/*
 * Handles taps on the member list in MpcDetailsActivity. It takes the Contact at the tapped
 * position from membersAdapter, asks the activity for that member's state, and dispatches to
 * requestPin, openPendingInvite or InviteManager.inviteByPin.
 */
package com.vallevik.ui.activities;

import android.view.View;
import android.widget.AdapterView;

import com.vallevik.invite.InviteManager;
import com.vallevik.model.Contact;
import com.vallevik.messaging.helpers.MessageUtils;

final class MpcItemClickListener implements AdapterView.OnItemClickListener {

    final MpcDetailsActivity mActivity;

    MpcItemClickListener(MpcDetailsActivity activity) {
        mActivity = activity;
    }

    @Override
    public void onItemClick(final AdapterView<?> adapterView, final View view, final int position, final long id) {
        Contact groupMember = (Contact) mActivity.membersAdapter.getItem(position);
        // Contacts open their chat, pending ones open the sent invite and non-contacts are invited.
        // Any other type is ignored.
        int memberType = MpcDetailsActivity.getMemberState(groupMember);
        if (memberType == MemberState.CONTACT) {
            MpcDetailsActivity.requestPin(mActivity, groupMember);
        } else if (memberType == MemberState.PENDING) {
            MpcDetailsActivity.openPendingInvite(mActivity, groupMember);
        } else if (memberType == MemberState.NOT_CONTACT) {
            // The invite uses the member's first value from MessageUtils rather than its URI.
            InviteManager.inviteByPin(mActivity, MessageUtils.getFirstValue(groupMember));
        }
    }

}
