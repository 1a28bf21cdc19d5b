/*
 * Toggles a feed row's body image between expanded and collapsed size on each click. The shared
 * expandedPosts set records which item ids are expanded. An id already present is resized to the
 * collapsed picture and removed; any other is resized with resizeAvatarImageView and added. The
 * holder's itemId is read at click time, so a reused row toggles its current item.
 */
package com.vallevik.ui.adapter;

import android.content.Context;
import android.view.View;

import com.vallevik.Logger;
import com.vallevik.bali.ui.actionmode.UpdateItemHelper;

import java.util.Set;

final class ExpandedViewClickListener implements View.OnClickListener {
    final FeedsAdapter adapter;
    final Set expandedPosts;
    final Context context;
    final BaseFeedHolder viewHolder;

    ExpandedViewClickListener(FeedsAdapter feedsAdapter, Set set, BaseFeedHolder baseFeedHolder, Context context) {
        this.adapter = feedsAdapter;
        this.expandedPosts = set;
        this.viewHolder = baseFeedHolder;
        this.context = context;
    }

    @Override
    public final void onClick(View view) {
        Logger.info("updates Expanded View clicked", FeedsAdapter.class);
        if (this.expandedPosts.contains(this.viewHolder.itemId)) {
            UpdateItemHelper.resizeCollapsedPicture(this.viewHolder.bodyImage, this.context, true);
            this.expandedPosts.remove(this.viewHolder.itemId);
            return;
        }
        UpdateItemHelper.resizeAvatarImageView(this.viewHolder.bodyImage, this.context, true);
        this.expandedPosts.add(this.viewHolder.itemId);
    }
}
