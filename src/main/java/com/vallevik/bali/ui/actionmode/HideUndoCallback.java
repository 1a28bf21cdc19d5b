package com.vallevik.bali.ui.actionmode;

import com.vallevik.Alaska;
import com.vallevik.bali.ui.snackbar.SnackbarCallback;
import com.vallevik.model.MessageRequests;
import com.vallevik.model.ObjectStore;

final class HideUndoCallback implements SnackbarCallback {
    final ChannelActionMode owner;

    HideUndoCallback(ChannelActionMode owner) {
        this.owner = owner;
    }

    @Override
    public final void onAction() {
        ((ObjectStore) Alaska.getBbmdsModel()).send(MessageRequests.setChannelHidden(owner.channel.channelUri, false));
    }
}
