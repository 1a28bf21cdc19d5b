package com.vallevik.model.filters;

import com.vallevik.events.DataSource;
import com.vallevik.messaging.helpers.ContactSelectionList;

import java.util.ArrayList;
import java.util.List;

/**
 * The items of a source list that matches() keeps, in the source's order; computed again when the
 * source changes.
 */
public abstract class FilterBase<T> extends ContactSelectionList<T> {
    private final DataSource<List<T>> source;

    protected FilterBase(DataSource<List<T>> source) {
        this.source = source;
    }

    protected abstract boolean matches(T item);

    @Override
    protected List<T> compute() {
        List<T> matching = new ArrayList<T>();
        for (T item : source.get()) {
            if (matches(item)) {
                matching.add(item);
            }
        }
        return matching;
    }
}
