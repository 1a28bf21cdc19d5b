/*
 * Dismisses the dialog, then sends a channel delete request whose cookie is the stored name.
 * Before sending, it registers a SubscribeResultCallback through listen with that same name and
 * the activity. The callback later reads the flag and activity back from this listener.
 */
package com.vallevik.util;

import android.app.Activity;
import android.content.DialogInterface;

import com.vallevik.Alaska;
import com.vallevik.model.ChannelDeleteRequest;
import com.vallevik.model.MessageRequests;

/**
 * Sends a delete request for the channel when the dialog is confirmed.
 */
final class ChannelSubscribeClickListener implements DialogInterface.OnClickListener {
    final String channelUri;
    final String name;
    /**
     * Read by SubscribeResultCallback to decide whether to open the channels screen on success.
     */
    final boolean flag;
    final Activity activity;

    ChannelSubscribeClickListener(String channelUri1, String name, boolean flag, Activity activity1) {
        this.channelUri = channelUri1;
        this.name = name;
        this.flag = flag;
        this.activity = activity1;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        final ChannelDeleteRequest command = MessageRequests.deleteChannel(channelUri);
        command.setCookie(name);
        final SubscribeResultCallback callback = new SubscribeResultCallback(this);
        // Listening starts before send, so a reply that arrives quickly is not missed.
        callback.listen(name, activity);
        Alaska.getBbmdsModel().send(command);
    }
}
