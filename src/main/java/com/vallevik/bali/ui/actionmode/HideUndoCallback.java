package com.vallevik.bali.ui.actionmode;

import com.vallevik.Alaska;
import com.vallevik.bali.ui.snackbar.SnackbarListener;
import com.vallevik.model.MessageRequests;
import com.vallevik.model.ObjectStore;

final class HideUndoCallback implements SnackbarListener {
    final ChannelActionMode owner;

    HideUndoCallback(ChannelActionMode owner) {
        this.owner = owner;
    }

    @Override
    public final void onDismiss() {
        ((ObjectStore) Alaska.getBbmdsModel()).send(MessageRequests.setChannelHidden(owner.channel.channelUri, false));
    }
}
