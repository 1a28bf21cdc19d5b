package com.vallevik.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.vallevik.observers.CommentsSource;

/**
 * List adapter over a CommentsSource, row by row in the order the source lists them. Subclasses
 * make row views and bind items to them. pageSize is how many rows a screen is expected to show;
 * the sources list their entities whole, so it needs no paging.
 */
public abstract class ListAdapterBase extends BaseAdapter {
    private final CommentsSource<?> source;

    protected ListAdapterBase(CommentsSource<?> source, int pageSize) {
        this.source = source;
    }

    /** Makes a new row view for position. */
    public abstract View createView(int position, View convertView, ViewGroup parent);

    /** Fills view, made by createView, with item. */
    public abstract void bindView(View view, Object item);

    @Override
    public int getCount() {
        return source.size();
    }

    @Override
    public Object getItem(int position) {
        return source.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView : createView(position, convertView, parent);
        bindView(view, getItem(position));
        return view;
    }
}
