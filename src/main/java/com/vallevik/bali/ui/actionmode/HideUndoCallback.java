/*
 * Snackbar listener for a hidden channel: its onDismiss sends a request that sets the owner's
 * channel back to not hidden, reversing the hide sent by ChannelActionMode.
 */
package com.vallevik.bali.ui.actionmode;

import com.vallevik.Alaska;
import com.vallevik.bali.ui.snackbar.SnackbarListener;
import com.vallevik.model.MessageRequests;

final class HideUndoCallback implements SnackbarListener {
    final ChannelActionMode owner;

    HideUndoCallback(ChannelActionMode owner) {
        this.owner = owner;
    }

    @Override
    public final void onDismiss() {
        Alaska.getBbmdsModel().send(MessageRequests.setChannelHidden(owner.channel.channelUri, false));
    }
}
