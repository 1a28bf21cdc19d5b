package com.vallevik.util;

import com.vallevik.events.Observable;

import java.util.ArrayList;
import java.util.List;

/**
 * A list that can be changed from any thread and whose reads are observed: adding to it,
 * replacing or clearing tells those that read it.
 */
public final class ListenerList<T> extends Observable {
    private final List<T> items = new ArrayList<T>();

    public void add(T item) {
        synchronized (items) {
            items.add(item);
        }
        notifyChanged();
    }

    /**
     * Puts the item in place of the one at index, and tells those that read the list.
     */
    public void set(int index, T item) {
        synchronized (items) {
            items.set(index, item);
        }
        notifyChanged();
    }

    /**
     * Takes out the item at index, and tells those that read the list.
     */
    public void remove(int index) {
        synchronized (items) {
            items.remove(index);
        }
        notifyChanged();
    }

    public int size() {
        track();
        synchronized (items) {
            return items.size();
        }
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
