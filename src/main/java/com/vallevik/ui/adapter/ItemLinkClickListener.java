/*
 * Opens the full channel post named by the preview holder's postId and channelUri. Both are read
 * at click time, so a reused row opens its current post.
 */
package com.vallevik.ui.adapter;

import android.view.View;

import com.vallevik.util.ChannelHelper;

final class ItemLinkClickListener implements View.OnClickListener {
    final FeedsAdapter adapter;
    final ChannelPreviewHolder holder;

    ItemLinkClickListener(FeedsAdapter feedsAdapter, ChannelPreviewHolder channelPreviewHolder) {
        this.adapter = feedsAdapter;
        this.holder = channelPreviewHolder;
    }

    @Override
    public final void onClick(View view) {
        ChannelHelper.openChannelPost(this.adapter.activity, this.holder.postId, this.holder.channelUri, true);
    }
}
