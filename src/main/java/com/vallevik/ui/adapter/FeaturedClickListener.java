/*
 * On a click, joins the featured channel shown by the holder. It passes joinChannel the adapter's
 * activity, the holder's channel id, ChannelType.FeaturedChannel wrapped in a Guava Optional, and
 * InvokeType.UPDATE.
 */
package com.vallevik.ui.adapter;

import android.view.View;

import com.vallevik.model.ChannelType;
import com.vallevik.ui.activities.InvokeType;
import com.vallevik.util.ChannelHelper;

final class FeaturedClickListener implements View.OnClickListener {
    final FeedsAdapter adapter;
    final FeaturedChannelHolder holder;

    FeaturedClickListener(FeedsAdapter updatesAdapter, FeaturedChannelHolder featuredChannelHolder) {
        this.adapter = updatesAdapter;
        this.holder = featuredChannelHolder;
    }

    @Override
    public final void onClick(View view) {
        // The channel id is read at click time, so a holder that has been rebound joins its
        // current channel.
        ChannelHelper.joinChannel(this.adapter.activity, this.holder.bigChannel.channelId, com.google.common.base.Optional.of(ChannelType.FeaturedChannel), InvokeType.UPDATE);
    }
}
