package com.vallevik.ui.activities;

import android.support.v7.widget.SearchView;

/**
 * Class to handle entered text in Cloud Directory Search
 */
final class CloudSearchQueryListener implements SearchView.OnQueryTextListener {
    final CloudDirectorySearchActivity activity;

    /**
     * constructor for CloudSearchQueryListener
     */
    CloudSearchQueryListener(CloudDirectorySearchActivity activity) {
        this.activity = activity;
    }

    /**
     * onQueryTextChange ignores its text and returns false; only onQueryTextSubmit starts a search,
     * and then returns true.
     */
    @Override
    public final boolean onQueryTextChange(String q) {
        return false;
    }

    @Override
    public final boolean onQueryTextSubmit(String q) {
        this.activity.performSearch(q);
        return true;
    }
}
