/*
 * Refreshes one ItemViewHolder when its LifecycleListener reports a change. The binder binds the
 * holder's current item only if the view type at its position still matches; otherwise a
 * PositionScroller is posted to refresh that position.
 */
package com.vallevik.ui.adapter;

import com.vallevik.events.LifecycleListener;

final class ViewHolderRefresher extends LifecycleListener {
    final ItemViewHolder holder;

    ViewHolderRefresher(ItemViewHolder genericChatRecyclerAdapterViewHolder) {
        super((byte) 0);
        this.holder = genericChatRecyclerAdapterViewHolder;
    }

    @Override
    protected final void onChanged() {
        int viewHolderPosition = this.holder.getAdapterPosition();
        int viewType = this.holder.getItemViewType();
        // Bind only while the holder still shows the expected view type; otherwise refresh that position.
        if (this.holder.adapter.getItemViewType(viewHolderPosition) == viewType) {
            this.holder.binder.bind(this.holder.item);
        } else {
            // Posting delays notifyItemRangeChanged until after onChanged has returned, instead of
            // calling it during this callback.
            this.holder.handler.post(new PositionScroller(this, viewHolderPosition));
        }
    }
}
