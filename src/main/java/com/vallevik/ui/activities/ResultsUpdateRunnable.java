/*
 * Copies the finished search's results into the adapter and writes their count into the header.
 * The count is read after showFoundFiles, so it matches the list just shown.
 */
package com.vallevik.ui.activities;

import com.vallevik.R;

/**
 * Shows the last search's results and their count in the header.
 */
final class ResultsUpdateRunnable implements Runnable {
    final FileSearchActivity activity;

    ResultsUpdateRunnable(FileSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.searchAdapter.showFoundFiles();
        int count = activity.searchAdapter.getCount();
        activity.resultHeader.setLeftLabel(activity.getResources()
                .getQuantityString(R.plurals.search_number_of_results, count, String.valueOf(count)));
    }
}
