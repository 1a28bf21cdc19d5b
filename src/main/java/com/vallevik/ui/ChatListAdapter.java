package com.vallevik.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/**
 * The adapter a screen hands to its list: it shows the rows of a ChatDataSource and ties the
 * source's following of its data to the screen's life: start() while the screen is shown, stop()
 * when it is hidden, destroy() when it goes.
 */
public final class ChatListAdapter extends BaseAdapter {
    private final ChatDataSource source;

    /**
     * Set by the owners (3); nothing here reads it.
     */
    public int mode;

    public ChatListAdapter(Context context, ChatDataSource source) {
        this.source = source;
        source.registerDataSetObserver(new android.database.DataSetObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onInvalidated() {
                notifyDataSetInvalidated();
            }
        });
    }

    public void start() {
        source.start();
    }

    public void stop() {
        source.stop();
    }

    /**
     * Stops following the source for good.
     */
    public void destroy() {
        source.stop();
    }

    @Override
    public int getCount() {
        return source.getCount();
    }

    @Override
    public Object getItem(int position) {
        return source.getItem(position);
    }

    @Override
    public long getItemId(int position) {
        return source.getItemId(position);
    }

    @Override
    public boolean hasStableIds() {
        return source.hasStableIds();
    }

    @Override
    public int getItemViewType(int position) {
        return source.getItemViewType(position);
    }

    @Override
    public int getViewTypeCount() {
        return source.getViewTypeCount();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return source.getView(position, convertView, parent);
    }
}
