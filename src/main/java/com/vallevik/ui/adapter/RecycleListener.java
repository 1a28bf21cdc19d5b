package com.vallevik.ui.adapter;

import android.support.v7.widget.cd;
import android.support.v7.widget.cl;

final class RecycleListener implements cd {
    final ItemAdapter adapter;

    RecycleListener(ItemAdapter itemAdapter) {
        this.adapter = itemAdapter;
    }

    @Override
    public final void a(cl viewHolder) {
        // Disposes the refresher activated in ItemAdapter's bind, then lets the binder release its
        // state.
        ItemViewHolder holder = (ItemViewHolder) viewHolder;
        holder.refresher.dispose();
        holder.binder.recycle();
    }
}
