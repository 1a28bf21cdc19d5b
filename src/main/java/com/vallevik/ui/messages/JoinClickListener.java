package com.vallevik.ui.messages;

import android.view.View;

import com.vallevik.Logger;
import com.vallevik.model.ChannelInfo;

/**
 * Forwards a join tap to the owning bubble's callbacks, passing the message's timestamp as
 * onMessageWithDelay's second argument.
 */
final class JoinClickListener implements View.OnClickListener {
    final ChannelInviteBubble owner;
    final ChannelInfo post;

    JoinClickListener(ChannelInviteBubble owner, ChannelInfo post) {
        this.owner = owner;
        this.post = post;
    }

    @Override
    public void onClick(View v) {
        Logger.debug("Join Clicked", ChannelInviteBubble.class);
        owner.callbacks.onMessageWithDelay(owner.message, owner.message.timestamp);
    }
}
