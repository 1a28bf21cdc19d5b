/*
 * Handles a preview tap on a channel invite bubble by logging it and passing the bubble's current
 * message to onMessage on its callbacks.
 */
package com.vallevik.ui.messages;

import android.view.View;

import com.vallevik.Logger;

final class PreviewClickListener implements View.OnClickListener {
    final ChannelInviteBubble holder;

    PreviewClickListener(ChannelInviteBubble channelInviteBubble) {
        holder = channelInviteBubble;
    }

    @Override
    public final void onClick(View view) {
        Logger.userAction("Preview Clicked", ChannelInviteBubble.class);
        holder.callbacks.onMessage(holder.message);
    }
}
