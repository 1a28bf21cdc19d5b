/*
 * Posted by ViewHolderRefresher when a holder's view type no longer matches. It notifies a
 * one-item change at the holder's current adapter position, which may differ from the stored one
 * by then. It scrolls smoothly to the stored position only if that position is still the last
 * visible one.
 */
package com.vallevik.ui.adapter;

final class PositionScroller implements Runnable {
    final ViewHolderRefresher parent;
    final int position;

    PositionScroller(ViewHolderRefresher viewHolderRefresher, int i) {
        this.parent = viewHolderRefresher;
        this.position = i;
    }

    @Override
    public final void run() {
        ItemAdapter adapter = this.parent.holder.adapter;
        ViewHolderRefresher viewHolderRefresher = this.parent;
        adapter.notifyItemRangeChanged(viewHolderRefresher.holder.getAdapterPosition(), 1);
        if (this.parent.holder.layoutManager.findLastVisibleItemPosition() == this.position) {
            this.parent.holder.recyclerView.smoothScrollToPosition(this.position);
        }
    }
}
