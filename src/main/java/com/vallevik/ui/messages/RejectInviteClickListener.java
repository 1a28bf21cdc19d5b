/*
 * Handles a tap on a reinvite request's reject button by logging it and sending a removal of the
 * reinvite for the bound message's sender; no views change here.
 */
package com.vallevik.ui.messages;

import android.view.View;

import com.vallevik.Logger;
import com.vallevik.model.MessageRequests;

final class RejectInviteClickListener implements View.OnClickListener {
    final ReinviteRequestHolder holder;

    RejectInviteClickListener(ReinviteRequestHolder reinviteRequestHolder) {
        this.holder = reinviteRequestHolder;
    }

    @Override
    public final void onClick(View view) {
        Logger.userAction("Reject Clicked", ReinviteRequestHolder.class);
        this.holder.dataSource.send(MessageRequests.removeReinviteRequest(this.holder.message.senderUri));
    }
}
