/*
 * Base RecyclerView adapter that hands view creation and binding to one ItemBinder per view type.
 * A subclass supplies the binder for a view type and the item at a position. onCreateViewHolder
 * wraps a new binder in an ItemViewHolder. onBindViewHolder only stores the item and activates the
 * holder's refresher, which does the real bind. Recycling goes through RecycleListener, which
 * disposes the refresher and calls the binder's recycle.
 */
package com.vallevik.ui.adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

public abstract class ItemAdapter<T> extends RecyclerView.Adapter {
    protected final Context context;
    protected final LayoutInflater inflater;
    protected final LinearLayoutManager layoutManager;
    protected final RecyclerView recyclerView;

    public abstract ItemBinder<T> createBinder(int i);

    @Override
    public abstract int getItemViewType(int i);

    public abstract T getItem(int i);

    public ItemAdapter(Context context, LinearLayoutManager layoutManager, RecyclerView recyclerView) {
        this.context = context;
        this.layoutManager = layoutManager;
        this.recyclerView = recyclerView;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // setRecyclerListener replaces any listener set on this RecyclerView before, so the
        // adapter takes over recycle callbacks for the whole list.
        this.recyclerView.setRecyclerListener(new RecycleListener(this));
        setHasStableIds(true);
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ItemViewHolder<>(this.context, this.layoutManager, this.recyclerView, this, createBinder(viewType), this.inflater, parent);
    }

    @Override
    @SuppressWarnings("unchecked")
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ItemViewHolder viewHolder = (ItemViewHolder) holder;
        T item = getItem(position);
        viewHolder.item = item;
        viewHolder.refresher.activate();
    }
}
