package com.vallevik.ui.activities;

/**
 * The file picker's sort types, 1-based in the order of R.array.file_picker_sort_types.
 */
final class SortType {
    static final int NAME = 1;
    static final int DATE = 2;
    static final int SIZE = 3;
    static final int DEFAULT = NAME;

    private SortType() {
    }
}
