/*
 * Runs a search on submit and ignores text changes. Both return false, so the SearchView still
 * performs its default handling.
 */
package com.vallevik.ui.activities;

import android.support.v7.widget.SearchView;

final class SearchQueryListener implements SearchView.OnQueryTextListener {
	final SearchResultsChannelsActivity activity;

	SearchQueryListener(SearchResultsChannelsActivity activity) {
		this.activity = activity;
	}

	@Override
	public final boolean onQueryTextSubmit(String s) {
		SearchResultsChannelsActivity.performSearch(activity, s);
		return false;
	}

	@Override
	public final boolean onQueryTextChange(String s) {
		return false;
	}
}
