/*
 * Shares the channel post shown in a preview row, passing the holder's channelUri and postId, read
 * at click time, from the adapter's activity.
 */
package com.vallevik.ui.adapter;

import android.view.View;

import com.vallevik.Logger;
import com.vallevik.util.ChannelHelper;

final class ShareButtonClickListener implements View.OnClickListener {
    final FeedsAdapter adapter;
    final ChannelPreviewHolder holder;

    ShareButtonClickListener(FeedsAdapter feedsAdapter, ChannelPreviewHolder channelPreviewHolder) {
        this.adapter = feedsAdapter;
        this.holder = channelPreviewHolder;
    }

    @Override
    public final void onClick(View view) {
        Logger.info("mShareButtonOnClickListener Clicked", FeedsAdapter.class);
        ChannelHelper.shareChannelPost(this.adapter.activity, this.holder.channelUri, this.holder.postId);
    }
}
