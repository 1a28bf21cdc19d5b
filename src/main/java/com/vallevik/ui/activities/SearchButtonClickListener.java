/*
 * Starts a search with the trimmed query when searchSource allows it and the search view exists.
 * Otherwise it deactivates the source and refreshes the adapter. A NotConnectedException thrown
 * inside the block is swallowed.
 */
package com.vallevik.ui.activities;

import android.view.View;

import com.vallevik.events.NotConnectedException;

final class SearchButtonClickListener implements View.OnClickListener {

	final SearchResultsChannelsActivity activity;

	SearchButtonClickListener(SearchResultsChannelsActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		   try {
		        if (activity.searchSource.canSearch() && activity.searchView != null) {
		            String query = activity.searchView.getQuery().toString().trim();
		            SearchResultsChannelsActivity.performSearch(activity, query);
		        } else {
		            activity.searchSource.setActive(false);
		            activity.adapter.notifyDataSetChanged();
		        }

		    } catch(NotConnectedException e) {
		    	// ignored
		    } 
	}
}
