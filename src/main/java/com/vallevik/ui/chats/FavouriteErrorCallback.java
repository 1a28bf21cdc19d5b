/*
 * Shows a toast naming the channel whose favorite change failed, once the fragment registers it
 * for channelFavouriteError events.
 */
package com.vallevik.ui.chats;

import com.vallevik.Alaska;
import com.vallevik.R;
import com.vallevik.protocol.EventMessage;
import com.vallevik.ui.callbacks.ErrorCallback;
import com.vallevik.util.ActivityUtils;

final class FavouriteErrorCallback implements ErrorCallback {
    final MyChannelsFragment fragment;

    FavouriteErrorCallback(MyChannelsFragment myChannelsFragment) {
        this.fragment = myChannelsFragment;
    }

    @Override
    public final void onError(EventMessage eventMessage) {
        // The channel URI comes from the event data and is resolved to the channel's current name
        // through the model.
        String optString = eventMessage.data.optString("channelUri");
        ActivityUtils.showToast(this.fragment.activity, this.fragment.context.getResources().getString(R.string.channel_mark_as_favorite_failed, new Object[]{Alaska.getBbmdsModel().getChannel(optString).name}), (short) 5000);
    }
}
