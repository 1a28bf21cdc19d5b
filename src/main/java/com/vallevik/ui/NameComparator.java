/*
 * Orders String values alphabetically ignoring case, so "apple" sorts before "Banana"; a
 * non-String argument throws ClassCastException.
 */
package com.vallevik.ui;

import java.util.Comparator;

final class NameComparator implements Comparator {
    final ArrayAdapterSpinner owner;

    NameComparator(ArrayAdapterSpinner owner) {
        this.owner = owner;
    }

    @Override
    public final int compare(Object first, Object second) {
        return ((String)first).compareToIgnoreCase((String)second);
    }
}
