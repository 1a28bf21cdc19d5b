/*
 * When run, shows a long toast on the owner's activity with the text of the string resource given
 * at construction.
 */
package com.vallevik.util;

import android.widget.Toast;

final class ToastRunnable implements Runnable {
    final ChannelOwner owner;
    final int messageResId;

    ToastRunnable(ChannelOwner owner, int messageResId) {
        this.owner = owner;
        this.messageResId = messageResId;
    }

    @Override
    public final void run() {
        ActivityUtils.showToast(owner.activity, owner.activity.getString(messageResId), Toast.LENGTH_LONG);
    }
}
