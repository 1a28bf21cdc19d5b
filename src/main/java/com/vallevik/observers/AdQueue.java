package com.vallevik.observers;

import com.vallevik.events.DataSource;

import java.util.List;

/**
 * An observable list that may still be loading: while isPending() it holds what has arrived so
 * far, which may be nothing.
 */
public interface AdQueue<T> extends DataSource<List<T>> {
    @Override
    List<T> get();

    T get(int index);

    int size();

    boolean isEmpty();

    boolean isPending();
}
