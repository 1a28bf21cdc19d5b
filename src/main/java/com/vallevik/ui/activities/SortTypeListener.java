package com.vallevik.ui.activities;

import com.vallevik.ui.OnPositionSelectedListener;

/**
 * Stores the chosen sort type (position + 1, see SortType) in the picker's shared state and
 * re-sorts when it changed.
 */
final class SortTypeListener implements OnPositionSelectedListener {
    final FilePickerActivity activity;

    SortTypeListener(FilePickerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onPositionSelected(int position) {
        if (FilePickerActivity.sortType != position + 1) {
            FilePickerActivity.sortType = position + 1;
            activity.applySorting();
        }
    }
}
