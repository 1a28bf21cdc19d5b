/*
 * On each change, puts the search screen in one of three states. If searchSource has results,
 * those are shown. If it is loaded but empty, the activity's cached results are shown. Otherwise
 * the list is hidden and the empty state appears. resultsShown is true only in the first case.
 */
package com.vallevik.ui.activities;

import android.view.View;

import com.vallevik.events.LifecycleListener;

final class SearchResultsRefreshTask extends LifecycleListener {

	final SearchResultsChannelsActivity activity;
	
	SearchResultsRefreshTask(SearchResultsChannelsActivity activity) {
		super((byte) 0);
		this.activity = activity;
	}
	
	@Override
	protected final void onChanged() {
        boolean isSearchSourceLoaded = activity.searchSource.isLoaded();

        if (activity.searchSource.hasResults()) {
            activity.showSearchResults(activity.searchSource.getResults());
            activity.resultsShown = true;
        } else if (isSearchSourceLoaded) {
            activity.showCachedResults();
            activity.resultsShown = false;
        } else {
            activity.resultsView.setVisibility(View.GONE);
            activity.showEmptyState();
            activity.resultsShown = false;
        }
	}

}
