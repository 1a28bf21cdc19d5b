package com.vallevik.ads;

import java.util.Comparator;

/**
 * Comparator to order ads by start time
 */
final class AdStartTimeComparator implements Comparator {
    @Override
    public int compare(Object o1, Object o2) {
        final Ad ad1 = (Ad) o1;
        final Ad ad2 = (Ad) o2;
        // Every argument must be an Ad with a non-null startTime; otherwise the cast or compareTo
        // throws.
        return ad1.startTime.compareTo(ad2.startTime);
    }
}
