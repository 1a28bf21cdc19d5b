package com.vallevik.ui;

import java.util.ArrayList;
import java.util.List;

/**
 * One section of a SectionedGridAdapter: the key its header shows and the items under it.
 *
 * @param <T> item type
 * @param <S> section key type
 */
public class GridSection<T, S> {
    public final S key;
    public final List<T> items;

    /** An empty section; items are added to its list. */
    public GridSection(S key) {
        this(new ArrayList<T>(), key);
    }

    public GridSection(List<T> items, S key) {
        this.items = items;
        this.key = key;
    }
}
