/*
 * Bridges a SearchView to the FileSearchActivity it was built with: a submitted query goes to that
 * activity's searchAdapter, while each edit made during typing is ignored.
 */
package com.vallevik.ui.activities;

import android.support.v7.widget.SearchView;

/**
 * Searches the files on submit; typing does nothing.
 */
final class FileSearchQueryListener implements SearchView.OnQueryTextListener {
    final FileSearchActivity activity;

    FileSearchQueryListener(FileSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onQueryTextSubmit(String query) {
        activity.searchAdapter.search(query);
        // Returning false tells the SearchView the query was not fully handled here, so it still
        // performs its default submit action.
        return false;
    }

    @Override
    public final boolean onQueryTextChange(String query) {
        return false;
    }
}
