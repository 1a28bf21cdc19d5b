package com.vallevik.events;

/**
 * A value that can be read; reads are observed when the value is observable.
 */
public interface DataSource<T> {
    T get();
}
