/*
 * Lets SortedList.compute hand the list to Collections.sort as a raw Comparator, so each pair is
 * ordered by the list's own compare method.
 */
package com.vallevik.messaging.helpers;

import com.vallevik.events.NotConnectedException;

import java.util.Comparator;

/**
 * Comparator delegating to a sorted list.
 */
final class SortedListComparator implements Comparator {
    final SortedList list;
        
    SortedListComparator(final SortedList mainList){
        list = mainList;
    }

    @Override
    public final int compare(Object lhs, Object rhs) {
        // Stays 0 when the list throws NotConnectedException, so the sort treats that pair as
        // equal.
        int compare = 0;
        
        try {
            compare = list.compare(lhs, rhs);
        } catch(NotConnectedException ex) {
            // fail gracefully
        }
        
        return compare;
    }
}
