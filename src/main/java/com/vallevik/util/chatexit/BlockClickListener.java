/*
 * Handles the positive button of the block-contact dialog. It logs the click, closes the dialog,
 * then passes the action's peer address and id to its callback.
 */
package com.vallevik.util.chatexit;

import android.content.DialogInterface;

import com.vallevik.Logger;

final class BlockClickListener implements DialogInterface.OnClickListener {
    final BlockContactAction action;

    BlockClickListener(BlockContactAction action) {
        this.action = action;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        Logger.info("right button clicked", this.action.activity.getClass());
        dialog.dismiss();
        // A null callback is allowed, and the dialog still closes.
        if (this.action.listener != null) {
            this.action.listener.onBlock(this.action.peerAddress, this.action.peerId);
        }
    }
}
