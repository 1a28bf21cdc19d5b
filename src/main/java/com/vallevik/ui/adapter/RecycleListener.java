/*
 * When the RecyclerView recycles a holder, this disposes the holder's refresher and then calls its
 * binder's recycle. The cast assumes every holder in the list is an ItemViewHolder.
 */
package com.vallevik.ui.adapter;

import android.support.v7.widget.RecyclerView;

final class RecycleListener implements RecyclerView.RecyclerListener {
    final ItemAdapter adapter;

    RecycleListener(ItemAdapter itemAdapter) {
        this.adapter = itemAdapter;
    }

    @Override
    public final void onViewRecycled(RecyclerView.ViewHolder viewHolder) {
        ItemViewHolder holder = (ItemViewHolder) viewHolder;
        holder.refresher.dispose();
        holder.binder.recycle();
    }
}
