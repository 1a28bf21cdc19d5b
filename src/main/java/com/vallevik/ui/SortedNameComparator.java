/*
 * Compares two String values ignoring case, returning a negative, zero or positive result; a
 * non-String argument throws ClassCastException.
 */
package com.vallevik.ui;

import java.util.Comparator;

final class SortedNameComparator implements Comparator {
    final ArrayAdapterSpinner owner;

    SortedNameComparator(ArrayAdapterSpinner owner) {
        this.owner = owner;
    }

    @Override
    public final int compare(Object first, Object second) {
        return ((String)first).compareToIgnoreCase((String)second);
    }
}
