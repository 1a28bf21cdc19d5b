/*
 * Ties the search action view to the activity's life. Expanding is always allowed; collapsing
 * finishes the activity and returns false, so the menu item itself is not collapsed.
 */
package com.vallevik.ui.activities;

import android.support.v4.view.MenuItemCompat;
import android.view.MenuItem;

final class SearchViewExpandListener implements MenuItemCompat.OnActionExpandListener  {

	final SearchResultsChannelsActivity activity;
	
	SearchViewExpandListener(SearchResultsChannelsActivity activity) {
		this.activity = activity;
	}
	
		
	@Override
	public final boolean onMenuItemActionExpand(MenuItem menuitem) {
	       return true;
	}

	@Override
	public final boolean onMenuItemActionCollapse(MenuItem menuitem) {
        activity.finish();
        return false;
	}
}
