/*
 * Sorts the rows of an IcebergSource for the screens: compute copies the source's current rows and
 * orders them by display name, ignoring case, so the source's own list stays unordered.
 */
package com.vallevik.model;

import com.vallevik.events.DataSource;
import com.vallevik.iceberg.ContactItem;
import com.vallevik.messaging.helpers.ContactSelectionList;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * An iceberg list as the screens show it: the source's rows sorted by display name, ignoring case.
 */
final class IcebergListSource extends ContactSelectionList<ContactItem> implements DataSource<List<ContactItem>> {
    private final IcebergSource source;

    IcebergListSource(BbmdsModel model, IcebergSource source) {
        this.source = source;
    }

    @Override
    protected final List<ContactItem> compute() {
        List<ContactItem> items = new ArrayList<ContactItem>(source.get());
        // Collections.sort is stable, so rows whose names differ only in case, such as "anna" and
        // "Anna", keep the source's order.
        Collections.sort(items, new Comparator<ContactItem>() {
            @Override
            public int compare(ContactItem lhs, ContactItem rhs) {
                return lhs.getDisplayName().compareToIgnoreCase(rhs.getDisplayName());
            }
        });
        return items;
    }
}
