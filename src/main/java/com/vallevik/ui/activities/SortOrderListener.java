package com.vallevik.ui.activities;

import com.vallevik.ui.OnPositionSelectedListener;

/**
 * Stores the chosen order (position 0 ascending, 1 descending) in the picker's shared state and
 * re-sorts when it changed.
 */
final class SortOrderListener implements OnPositionSelectedListener {
    final FilePickerActivity activity;

    SortOrderListener(FilePickerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onPositionSelected(int position) {
        if (FilePickerActivity.sortAscending != (position == 0)) {
            FilePickerActivity.sortAscending = position == 0;
            activity.applySorting();
        }
    }
}
