package com.vallevik.ui;

/**
 * An item of a sectioned grid; G names the kind of section it is shown under.
 *
 * @param <G> section type
 * @param <T> item type
 */
public class GroupedItem<G, T> {
    public final T item;

    public GroupedItem(T item) {
        this.item = item;
    }
}
