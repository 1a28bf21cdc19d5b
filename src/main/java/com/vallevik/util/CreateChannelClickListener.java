/*
 * Dialog button handler that dismisses the dialog and sends a ChannelRequest built from the stored
 * id through the shared model, once per click.
 */
package com.vallevik.util;

import android.content.DialogInterface;

import com.vallevik.Alaska;
import com.vallevik.model.BbmdsModel;
import com.vallevik.model.ChannelRequest;
import com.vallevik.model.ObjectStore;

final class CreateChannelClickListener implements DialogInterface.OnClickListener {
    final String id;

    CreateChannelClickListener(String id) {
        this.id = id;
    }

    @Override
    public final void onClick(DialogInterface dialog, int whichButton) {
        dialog.dismiss();
        BbmdsModel bbmds = Alaska.getBbmdsModel();
        ObjectStore objectStore = bbmds;
        ChannelRequest command = new ChannelRequest(id);

        objectStore.send(command);
    }
}
