package com.vallevik.invite;

import android.support.v7.widget.SearchView;

/**
 * Filters the invites by the text typed in the search view.
 */
final class QueryListener implements SearchView.OnQueryTextListener {
    final InvitesActivity activity;

    QueryListener(InvitesActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onQueryTextSubmit(String query) {
        return false;
    }

    @Override
    public final boolean onQueryTextChange(String newText) {
        activity.searchQuery.set(newText);
        return true;
    }
}
