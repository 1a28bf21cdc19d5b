/*
 * Handles the positive button of the block-subscriber dialog. It closes the dialog and sends one
 * BlockSubscriberRequest to the shared model. The request is built from the channel's uri, the
 * commenter's pin and the channel URI passed in. The block flag is fixed at true, so this listener
 * only ever sends block requests.
 */
package com.vallevik.util;

import android.content.DialogInterface;

import com.vallevik.Alaska;
import com.vallevik.model.BbmdsModel;
import com.vallevik.model.BlockSubscriberRequest;
import com.vallevik.model.ChannelComment;
import com.vallevik.model.ChannelInfo;

final class BlockSubscriberListener implements DialogInterface.OnClickListener {

    final ChannelInfo channel;
    final ChannelComment cm;
    final boolean blockFlag = true;
    final String bbmChannelUri;

    BlockSubscriberListener(ChannelInfo channel, ChannelComment cm, String bbmChannelUri) {
        this.channel = channel;
        this.cm = cm;
        this.bbmChannelUri = bbmChannelUri;
    }

    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        BbmdsModel modelState = Alaska.getBbmdsModel();
        boolean blockFlag = this.blockFlag;
        // The request gets two separate channel values: the id read from channel.uri and the URI
        // handed to the constructor.
        String channelId = channel.uri;
        String kpin = cm.pin;
        String channelUri = this.bbmChannelUri;
        
        BlockSubscriberRequest requestRaw = new BlockSubscriberRequest(
                blockFlag,
                channelId,
                kpin,
                channelUri);
        
        modelState.send(requestRaw);
        
    }
}
