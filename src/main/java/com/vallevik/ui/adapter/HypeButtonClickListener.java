/*
 * Toggles the like on a channel post preview. Each click sends a like request for the holder's
 * channel uri and post id with the opposite of its liked flag, so liked true sends an unlike.
 */
package com.vallevik.ui.adapter;

import android.view.View;

import com.vallevik.Alaska;
import com.vallevik.Logger;
import com.vallevik.model.MessageRequests;

final class HypeButtonClickListener implements View.OnClickListener {
    final FeedsAdapter adapter;
    final ChannelPreviewHolder holder;

    HypeButtonClickListener(FeedsAdapter feedsAdapter, ChannelPreviewHolder channelPreviewHolder) {
        this.adapter = feedsAdapter;
        this.holder = channelPreviewHolder;
    }

    @Override
    public final void onClick(View view) {
        Logger.info("mHypeButtonOnClickListener Clicked", FeedsAdapter.class);
        Alaska.getBbmdsModel().send(MessageRequests.createLike(this.holder.channelUri, !this.holder.liked, this.holder.postId));
    }
}
