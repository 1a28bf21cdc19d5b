/*
 * Handles a tap on a reinvite request's accept button by logging it and activating the holder's
 * ReinviteTask, which sends the invite.
 */
package com.vallevik.ui.messages;

import android.view.View;

import com.vallevik.Logger;

final class AcceptInviteClickListener implements View.OnClickListener {
    final ReinviteRequestHolder holder;

    AcceptInviteClickListener(ReinviteRequestHolder reinviteRequestHolder) {
        holder = reinviteRequestHolder;
    }

    @Override
    public final void onClick(View view) {
        Logger.userAction("Accept Clicked", ReinviteRequestHolder.class);
        holder.reinviteTask.activate();
    }
}
