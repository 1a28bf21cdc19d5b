/*
 * Dialog button handler that dismisses the dialog, then sends a ChannelPostRequest built from the
 * stored channel URI and name through the shared model.
 */
package com.vallevik.util;

import android.content.DialogInterface;

import com.vallevik.Alaska;
import com.vallevik.model.BbmdsModel;
import com.vallevik.model.ChannelPostRequest;
import com.vallevik.model.ObjectStore;

final class ChannelLeaveClickListener implements DialogInterface.OnClickListener {
    final String channelUri;
    /**
     * Passed to the request constructor together with the channel URI, exactly as given at
     * construction.
     */
    final String name;

    ChannelLeaveClickListener(String channelUri1, String name) {
        this.channelUri = channelUri1;
        this.name = name;
    }

    @Override
    public final void onClick(DialogInterface dialog, int whichButton) {
        dialog.dismiss();
        BbmdsModel bbmds = Alaska.getBbmdsModel();
        ObjectStore objectStore = bbmds;
        ChannelPostRequest command = new ChannelPostRequest(channelUri, name);

        objectStore.send(command);
    }
}
