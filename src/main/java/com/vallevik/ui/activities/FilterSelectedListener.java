package com.vallevik.ui.activities;

import com.vallevik.ui.OnPositionSelectedListener;

import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * The file picker's type filter: a chosen label that maps to a folder opens that folder; the
 * label without a path (all files) stays in the current folder.
 */
final class FilterSelectedListener implements OnPositionSelectedListener {
    final FilePickerActivity activity;
    private final LinkedHashMap<String, String> filterOptions;
    private final ArrayList<String> optionLabels;

    FilterSelectedListener(FilePickerActivity activity, LinkedHashMap<String, String> filterOptions,
                           ArrayList<String> optionLabels) {
        this.activity = activity;
        this.filterOptions = filterOptions;
        this.optionLabels = optionLabels;
    }

    @Override
    public final void onPositionSelected(int position) {
        String path = filterOptions.get(optionLabels.get(position));
        if (path != null) {
            activity.openFolder(path);
        }
    }
}
