package com.vallevik.util;

import com.vallevik.events.Observable;

import java.util.ArrayList;
import java.util.List;

/**
 * A list that can be changed from any thread and whose reads are observed: adding to it or
 * clearing it tells those that read it.
 */
public final class ListenerList<T> extends Observable {
    private final List<T> items = new ArrayList<T>();

    public void add(T item) {
        synchronized (items) {
            items.add(item);
        }
        notifyChanged();
    }

    public void clear() {
        synchronized (items) {
            items.clear();
        }
        notifyChanged();
    }

    /**
     * A copy of the items, in the order they were added.
     */
    public List<T> getAll() {
        track();
        synchronized (items) {
            return new ArrayList<T>(items);
        }
    }
}
