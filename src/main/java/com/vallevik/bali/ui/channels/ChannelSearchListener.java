/*
 * Search box listener for the channels screen that opens the channel search results activity,
 * passing the trimmed query in the "searchId" extra.
 */
package com.vallevik.bali.ui.channels;

import android.content.Intent;
import android.support.v7.widget.SearchView;

import com.vallevik.Logger;
import com.vallevik.ui.activities.SearchResultsChannelsActivity;

final class ChannelSearchListener implements SearchView.OnQueryTextListener {
    final ChannelsMainActivity activity;

    ChannelSearchListener(final ChannelsMainActivity activity) {
        this.activity = activity;
    }

    // Opens the channel search results for the trimmed query.
    @Override
    public final boolean onQueryTextSubmit(final String query) {
        // Blank or whitespace-only queries start nothing.
        final String trimmedQuery = query.trim();
        if (!trimmedQuery.isEmpty()) {
            // A failure while starting the activity is only logged.
            try {
                final Intent searchIntent = new Intent(activity.getApplicationContext(),
                        SearchResultsChannelsActivity.class);
                searchIntent.putExtra("searchId", trimmedQuery);
                activity.startActivity(searchIntent);
            } catch (final Exception e) {
                Logger.error(e);
            }
        }
        // Returning false lets the SearchView also run its default submit behaviour.
        return false;
    }

    @Override
    public final boolean onQueryTextChange(final String query) {
        return false;
    }
}
