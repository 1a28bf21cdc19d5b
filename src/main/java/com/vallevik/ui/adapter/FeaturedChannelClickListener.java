/*
 * Joins the channel shown in a featured row's top slot when clicked. channelId is read at click
 * time, so a rebound row joins its current channel. The join is tagged FeaturedChannel with
 * InvokeType.UPDATE.
 */
package com.vallevik.ui.adapter;

import android.view.View;

import com.vallevik.model.ChannelType;
import com.vallevik.ui.activities.InvokeType;
import com.vallevik.util.ChannelHelper;

final class FeaturedChannelClickListener implements View.OnClickListener {
    final FeedsAdapter adapter;
    final FeaturedChannelHolder holder;

    FeaturedChannelClickListener(FeedsAdapter feedsAdapter, FeaturedChannelHolder featuredChannelHolder) {
        this.adapter = feedsAdapter;
        this.holder = featuredChannelHolder;
    }

    @Override
    public final void onClick(View view) {
        ChannelHelper.joinChannel(this.adapter.activity, this.holder.topChannel.channelId, com.google.common.base.Optional.of(ChannelType.FeaturedChannel), InvokeType.UPDATE);
    }
}
