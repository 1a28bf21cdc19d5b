/*
 * Dialog button handler that dismisses the dialog and passes the stored channel, activity and flag
 * to ChannelDialogs.handleChannel, with null as the second argument.
 */
package com.vallevik.util;

import android.app.Activity;
import android.content.DialogInterface;

import com.vallevik.model.ChannelInfo;

final class ChannelDismissClickListener implements DialogInterface.OnClickListener {
    final ChannelInfo channel;
    final Activity activity;
    /**
     * Forwarded unchanged as the last argument of handleChannel.
     */
    final boolean flag;

    ChannelDismissClickListener(ChannelInfo channel1, Activity activity1, boolean flag) {
        this.channel = channel1;
        this.activity = activity1;
        this.flag = flag;
    }

    @Override
    public final void onClick(DialogInterface dialog, int whichButton) {
        dialog.dismiss();
        ChannelDialogs.handleChannel(this.channel, null, this.activity, this.flag);
    }
}
