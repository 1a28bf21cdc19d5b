package com.vallevik.ui;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.vallevik.events.DataSource;
import com.vallevik.events.LifecycleListener;

import java.util.Collections;
import java.util.List;

/**
 * List adapter over a DataSource of items. Subclasses create row views and bind items to them;
 * each item's key gives the row its stable id. Rows are read from the source as the list asks for
 * them, and while the adapter is started (from when a list attaches to it, or start()) any change
 * of the source redraws the list.
 *
 * @param <T> item type
 * @param <K> item key type
 */
public abstract class ChatDataSource<T, K> extends BaseAdapter {
    private final DataSource<? extends List<T>> source;
    /** The items last told to the list, which it shows while the source is followed. */
    private List<T> shown;

    private final LifecycleListener changeObserver = new LifecycleListener() {
        @Override
        protected void onChanged() {
            // Reading the source here is what makes its changes run this again.
            shown = source.get();
            notifyDataSetChanged();
        }
    };

    protected ChatDataSource(DataSource<? extends List<T>> source) {
        this.source = source;
    }

    /** The key that identifies item across changes of the list. */
    protected abstract K getItemKey(T item);

    /** Makes a new row view; convertView is the recycled view the list offered, if any. */
    protected abstract View createView(int position, View convertView, ViewGroup parent);

    /** Fills view, made by createView, with item. */
    protected abstract void bindView(View view, T item);

    /**
     * Starts redrawing the list whenever the source changes.
     */
    public void start() {
        changeObserver.activate();
    }

    /**
     * Stops following the source; start() follows it again.
     */
    public void stop() {
        changeObserver.dispose();
    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        super.registerDataSetObserver(observer);
        changeObserver.activate();
    }

    /**
     * The items as the list was last told of them while the source is followed (a change not yet
     * told to the list stays out of it until then), else as the source holds them now; empty
     * while it holds none.
     */
    protected List<T> getItems() {
        List<T> items = changeObserver.active ? shown : source.get();
        return items != null ? items : Collections.<T>emptyList();
    }

    @Override
    public int getCount() {
        return getItems().size();
    }

    @Override
    public T getItem(int position) {
        return getItems().get(position);
    }

    @Override
    public long getItemId(int position) {
        K key = getItemKey(getItem(position));
        return key != null ? key.hashCode() : position;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    /**
     * Binds the row under a listener of its own, so that what the binding reads (a sender's name
     * fetched later) binds the row again when it changes.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final View view = convertView != null ? convertView : createView(position, convertView, parent);
        final T item = getItem(position);
        ListAdapterBase.bindObserved(view, new Runnable() {
            @Override
            public void run() {
                bindView(view, item);
            }
        });
        return view;
    }
}
