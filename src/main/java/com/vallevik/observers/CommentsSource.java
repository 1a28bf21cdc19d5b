package com.vallevik.observers;

/**
 * A collection of entities under one key, read item by item.
 */
public interface CommentsSource<T> {
    T get(String id);

    T get(int index);

    int size();

    void fetch(boolean force);

    void setActive(boolean active);
}
