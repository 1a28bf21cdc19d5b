package com.vallevik.ui;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.vallevik.R;
import com.vallevik.events.LifecycleListener;
import com.vallevik.observers.CommentsSource;

/**
 * List adapter over a CommentsSource, row by row in the order the source lists them. Subclasses
 * make row views and bind items to them. pageSize is how many rows a screen is expected to show;
 * the sources list their entities whole, so it needs no paging.
 */
public abstract class ListAdapterBase extends BaseAdapter {
    private final CommentsSource<?> source;

    /** While a list shows the adapter, each change of the source refreshes it. */
    private final LifecycleListener watcher = new LifecycleListener() {
        @Override
        protected void onChanged() {
            source.size();
            notifyDataSetChanged();
        }
    };

    protected ListAdapterBase(CommentsSource<?> source, int pageSize) {
        this.source = source;
    }

    /** Makes a new row view for position. */
    public abstract View createView(int position, View convertView, ViewGroup parent);

    /** Fills view, made by createView, with item. */
    public abstract void bindView(View view, Object item);

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        super.registerDataSetObserver(observer);
        watcher.activate();
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        super.unregisterDataSetObserver(observer);
        watcher.dispose();
    }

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

    /**
     * Binds the row under a listener of its own, so that what the binding reads (a channel fetched
     * later) binds the row again when it changes.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final View view = convertView != null ? convertView : createView(position, convertView, parent);
        final Object item = getItem(position);
        bindObserved(view, new Runnable() {
            @Override
            public void run() {
                bindView(view, item);
            }
        });
        return view;
    }

    /**
     * Runs the binding of the row under a listener of its own, kept on the row (the one it had
     * before is disposed), so that the row binds again when what the binding read changes.
     */
    static void bindObserved(View row, final Runnable binding) {
        LifecycleListener previous = (LifecycleListener) row.getTag(R.id.tag_row_binder);
        if (previous != null) {
            previous.dispose();
        }
        LifecycleListener binder = new LifecycleListener() {
            @Override
            protected void onChanged() {
                binding.run();
            }
        };
        row.setTag(R.id.tag_row_binder, binder);
        binder.activate();
    }
}
