/*
 * When run, shows a toast on the owner's activity with the leave-channel success text, its format
 * placeholder filled with the channel's name.
 */
package com.vallevik.util;

import android.content.Context;

import com.vallevik.R;

final class LeaveChannelNotifier implements Runnable {
    final ChannelOwner owner;
    final int messageResId;

    LeaveChannelNotifier(ChannelOwner owner) {
        this.owner = owner;
        this.messageResId = R.string.leave_channel_success;
    }

    @Override
    public final void run() {
        ActivityUtils.showToast((Context) owner.activity
        , String.format(owner.activity.getString(messageResId), owner.channel.name));
    }
}
