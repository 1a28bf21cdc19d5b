/*
 * Result callback for the request sent by ChannelSubscribeClickListener. On success with the
 * owner's flag set, it opens ChannelsMainActivity and finishes the current activity unless that
 * activity already is a ChannelsMainActivity. On error, it shows the given message resource as a
 * toast.
 */
package com.vallevik.util;

import android.content.Intent;

import com.vallevik.bali.ui.channels.ChannelsMainActivity;
import com.vallevik.ui.callbacks.RequestCallback;

final class SubscribeResultCallback extends RequestCallback {
    final ChannelSubscribeClickListener owner;

    SubscribeResultCallback(ChannelSubscribeClickListener csl) {
        this.owner = csl;
    }

    @Override
    public final void onSuccess() {
        if (this.owner.flag) {
            Intent intent = new Intent(this.owner.activity, ChannelsMainActivity.class);
            this.owner.activity.startActivity(intent);
            // Finishing is skipped when the current screen is already a ChannelsMainActivity.
            if (!(this.owner.activity instanceof ChannelsMainActivity)) {
                this.owner.activity.finish();
            }
        }
    }

    @Override
    public final void onError(int resourceId) {
        ActivityUtils.showToast(this.owner.activity, this.owner.activity.getString(
                resourceId), (short) 5000);
    }
}
