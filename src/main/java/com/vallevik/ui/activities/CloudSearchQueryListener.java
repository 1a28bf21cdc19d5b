package com.vallevik.ui.activities;

import android.support.v7.widget.dg;

/**
 * Class to handle entered text in Cloud Directory Search
 */
final class CloudSearchQueryListener implements dg {
    final CloudDirectorySearchActivity activity;

    /**
     * constructor for CloudSearchQueryListener
     */
    CloudSearchQueryListener(CloudDirectorySearchActivity activity) {
        this.activity = activity;
    }

    /**
     * b ignores its text and returns false; only a starts a search, and then returns true.
     */
    @Override
    public final boolean b(String q) {
        return false;
    }

    @Override
    public final boolean a(String q) {
        this.activity.performSearch(q);
        return true;
    }
}
