package com.vallevik.ui.messages;

import android.view.View;

import com.vallevik.Alaska;
import com.vallevik.util.ChannelHelper;

final class ChannelPostClickListener implements View.OnClickListener {
    final ChannelPostMessageHolder holder;

    ChannelPostClickListener(ChannelPostMessageHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        // The post opens only when isStatusAllowed and postData is already bound, because
        // toString is called on it.
        if (Alaska.getBbmdsModel().isStatusAllowedCheck() && holder.postData != null) {
            ChannelHelper.openChannelPost(holder.context, holder.postId, holder.channelUri, false, true, holder.messageId, holder.postData.toString());
        }
    }
}
