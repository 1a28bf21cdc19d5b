package com.vallevik.model.lists;

import com.vallevik.events.DataSource;
import com.vallevik.messaging.helpers.ObservableList;
import com.vallevik.util.DataSourceList;

import java.util.ArrayList;
import java.util.List;

/**
 * The items of several list sources one after the other, in the order the sources were given.
 */
public class MergedList<T> extends ObservableList<T> {
    private final DataSourceList<T> sources;

    public MergedList(DataSourceList<T> sources) {
        this.sources = sources;
    }

    @Override
    protected List<T> compute() {
        List<T> items = new ArrayList<T>();
        for (DataSource<List<T>> source : sources) {
            items.addAll(source.get());
        }
        return items;
    }
}
