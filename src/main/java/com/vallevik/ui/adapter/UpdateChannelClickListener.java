/*
 * Joins the channel in a featured row's bottom slot when clicked, the counterpart of the top-slot
 * listener. channelId is read at click time, and the join is tagged FeaturedChannel with
 * InvokeType.UPDATE.
 */
package com.vallevik.ui.adapter;

import android.view.View;

import com.vallevik.model.ChannelType;
import com.vallevik.ui.activities.InvokeType;
import com.vallevik.util.ChannelHelper;

final class UpdateChannelClickListener implements View.OnClickListener {
    final FeedsAdapter adapter;
    final FeaturedChannelHolder holder;

    UpdateChannelClickListener(FeedsAdapter feedsAdapter, FeaturedChannelHolder featuredChannelHolder) {
        this.adapter = feedsAdapter;
        this.holder = featuredChannelHolder;
    }

    @Override
    public final void onClick(View view) {
        ChannelHelper.joinChannel(this.adapter.activity, this.holder.bottomChannel.channelId, com.google.common.base.Optional.of(ChannelType.FeaturedChannel), InvokeType.UPDATE);
    }
}
