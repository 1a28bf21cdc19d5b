package com.vallevik.ui.activities;

import com.vallevik.Alaska;
import com.vallevik.model.SearchResult;
import com.vallevik.observers.AdQueue;
import com.vallevik.observers.CommentsSource;

/**
 * The current channel search of SearchResultsChannelsActivity: the "searchedChannel" collection
 * of its query, fetched when the search starts. Inactive, it reports no results.
 */
final class ChannelSearchSource {
    private CommentsSource<SearchResult> results;
    private boolean active;

    /**
     * Starts a search for the query; the results arrive into getResults().
     */
    final void search(String searchId) {
        results = Alaska.getBbmdsModel().openSearchedChannel(searchId, true);
        active = true;
        results.fetch(true);
    }

    final void setActive(boolean active) {
        this.active = active;
    }

    /**
     * A new search can start unless one is still waiting for its results.
     */
    final boolean canSearch() {
        return !active || isLoaded();
    }

    final boolean isLoaded() {
        return results != null && !((AdQueue<SearchResult>) results).isPending();
    }

    final boolean hasResults() {
        return active && results != null && results.size() > 0;
    }

    final CommentsSource<SearchResult> getResults() {
        return results;
    }
}
