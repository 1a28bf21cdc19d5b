package com.vallevik.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.vallevik.events.DataSource;
import com.vallevik.events.LifecycleListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * List adapter over a DataSource of items that splits them into sections: consecutive items with
 * the same section id form a section, and each section starts with a header row. Subclasses make
 * and bind the item and header views. While registered, any change of the source redraws the list.
 */
public abstract class HeaderListAdapter extends BaseAdapter {
    private static final int TYPE_ITEM = 0;
    private static final int TYPE_HEADER = 1;

    private final DataSource<? extends List<?>> source;

    /** Per row: the item, or for a header row the items of its section. */
    private final List<Object> rows = new ArrayList<Object>();
    private final List<Integer> rowTypes = new ArrayList<Integer>();

    private final LifecycleListener changeObserver = new LifecycleListener() {
        @Override
        protected void onChanged() {
            // Reading the source here is what makes its changes run this again.
            rebuild();
        }
    };

    protected HeaderListAdapter(DataSource<? extends List<?>> source) {
        this.source = source;
    }

    /** Makes a new item row view; convertView is the recycled view the list offered, if any. */
    protected abstract View newView(int position, View convertView, ViewGroup parent);

    /** Fills view, made by newView, with item. */
    protected abstract void bindView(View view, Object item);

    /** Makes a header view, or reuses the one given. */
    protected abstract ListHeaderView newHeaderView(ListHeaderView convertView);

    /** Fills the header at position with its section's items. */
    protected abstract void bindHeaderView(ListHeaderView view, int position, List items);

    /** The section of item; consecutive items with equal ids share a header. */
    protected abstract int getSectionId(Object item);

    /**
     * Follows the source, redrawing the list on every change.
     */
    public void register() {
        changeObserver.activate();
    }

    /**
     * Stops following the source; the rows shown stay.
     */
    public void unregister() {
        changeObserver.dispose();
    }

    private void rebuild() {
        List<?> items = source.get();
        if (items == null) {
            items = Collections.emptyList();
        }
        rows.clear();
        rowTypes.clear();
        List<Object> section = null;
        int sectionId = 0;
        for (Object item : items) {
            int id = getSectionId(item);
            if (section == null || id != sectionId) {
                section = new ArrayList<Object>();
                sectionId = id;
                rows.add(section);
                rowTypes.add(TYPE_HEADER);
            }
            section.add(item);
            rows.add(item);
            rowTypes.add(TYPE_ITEM);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return rows.size();
    }

    /** The item at position; null for a header row. */
    @Override
    public Object getItem(int position) {
        return rowTypes.get(position) == TYPE_ITEM ? rows.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        return rowTypes.get(position);
    }

    @Override
    public boolean areAllItemsEnabled() {
        return false;
    }

    @Override
    public boolean isEnabled(int position) {
        return rowTypes.get(position) == TYPE_ITEM;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (rowTypes.get(position) == TYPE_HEADER) {
            ListHeaderView header = newHeaderView((ListHeaderView) convertView);
            bindHeaderView(header, position, (List) rows.get(position));
            return header;
        }
        View view = convertView != null ? convertView : newView(position, convertView, parent);
        bindView(view, rows.get(position));
        return view;
    }
}
