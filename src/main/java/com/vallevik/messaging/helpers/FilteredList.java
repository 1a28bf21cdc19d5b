package com.vallevik.messaging.helpers;

import com.vallevik.events.BackgroundTask;
import com.vallevik.events.DataSource;

import java.util.ArrayList;
import java.util.List;

/**
 * The items of a source list that matches() keeps, in the source's order. The filtered list is
 * computed on the first read and kept until the source changes or notifyChanged() is called
 * (as when the filter itself changes); observers of this list are told in both cases.
 *
 * @param <V> item type for the list
 */
public abstract class FilteredList<V> extends BackgroundTask<List<V>> {
    private final DataSource<List<V>> source;

    protected FilteredList(DataSource<List<V>> source) {
        this.source = source;
    }

    /**
     * Returns true to keep item in the filtered list.
     */
    protected abstract boolean matches(V item);

    @Override
    protected List<V> compute() {
        ArrayList<V> items = new ArrayList<V>();
        List<V> all = source.get();
        if (all != null) {
            for (V item : all) {
                if (matches(item)) {
                    items.add(item);
                }
            }
        }
        return items;
    }

    /**
     * Forgets the filtered items, so the next read filters again, and tells the observers.
     */
    @Override
    protected void notifyChanged() {
        dispose();
        super.notifyChanged();
    }

    /**
     * The filtered items; the same list as get().
     */
    public List<V> getItems() {
        return get();
    }

    /**
     * How many items the filter keeps.
     */
    public int getSelectedCount() {
        return get().size();
    }
}
