package com.vallevik.messaging.helpers;

import com.vallevik.events.DataSource;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * An abstract list with sorting capability.
 * @param <T> item type
 */
public abstract class SortedList<T> extends ContactSelectionList<T> {

    DataSource<List<T>> source;

    /**
     * Creates the list over the given source.
     * @param list the source list
     */
    public SortedList(DataSource<List<T>> list) {
        this.source = list;
    }

    @Override
    protected final List<T> compute() {
        List<T> unsorted = source.get();
        // Items are copied into a new list so sorting never reorders the source. Each call sorts
        // afresh.
        List<T> sorted = new ArrayList<T>(unsorted.size());
        for(int i=0;i<unsorted.size();i++){
            sorted.add(unsorted.get(i));
        }
        // Comparison is delegated to compare(), and disconnection is handled inside the
        // comparator.
        Collections.sort(sorted, new SortedListComparator(this));
        return sorted;
    }

    /**
     * Compare two items.
     * @param lhs left hand side item
     * @param rhs right hand side item
     * @return comparison result
     */
    public abstract int compare(T lhs, T rhs);
}
