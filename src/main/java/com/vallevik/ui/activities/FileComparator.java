/*
 * Compares two files by the key that sortType picks, then flips the sign for descending order. Any
 * sortType other than DATE or SIZE falls back to the name.
 */
package com.vallevik.ui.activities;

import java.io.File;
import java.util.Comparator;

/**
 * Orders files by one SortType: name ignoring case, last modified time or length.
 */
final class FileComparator implements Comparator<File> {
    private final int sortType;
    private final boolean ascending;

    FileComparator(int sortType, boolean ascending) {
        this.sortType = sortType;
        this.ascending = ascending;
    }

    @Override
    public final int compare(File a, File b) {
        int result;
        switch (sortType) {
            case SortType.DATE:
                // Long.compareTo avoids the overflow that subtracting two large times could cause.
                result = Long.valueOf(a.lastModified()).compareTo(b.lastModified());
                break;
            case SortType.SIZE:
                result = Long.valueOf(a.length()).compareTo(b.length());
                break;
            default:
                result = a.getName().compareToIgnoreCase(b.getName());
                break;
        }
        // Descending order only negates the result; for example, -1 becomes 1.
        return ascending ? result : -result;
    }
}
