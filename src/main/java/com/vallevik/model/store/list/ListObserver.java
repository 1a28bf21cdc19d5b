package com.vallevik.model.store.list;

/**
 * Told of changes to a LazyList's window, by position in the window, in the order they apply.
 */
public interface ListObserver {
    void onItemsInserted(int fromPosition, int itemCount);

    void onItemsRemoved(int fromPosition, int itemCount);

    void onItemsChanged(int fromPosition, int itemCount);

    void onDataSetChanged();
}
