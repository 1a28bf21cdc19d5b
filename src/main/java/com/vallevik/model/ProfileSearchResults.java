/*
 * Reduces a search's updates to one per sender, keeping each sender's first update in the search's
 * order, so that each result stands for one profile.
 */
package com.vallevik.model;

import com.vallevik.events.DataSource;
import com.vallevik.messaging.helpers.ContactSelectionList;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The profiles a search found: of the search's updates, the first one of each sender.
 */
final class ProfileSearchResults extends ContactSelectionList<FeedItem> {
    private final DataSource<List<FeedItem>> search;

    ProfileSearchResults(BbmdsModel model, DataSource<List<FeedItem>> search) {
        this.search = search;
    }

    @Override
    protected List<FeedItem> compute() {
        final List<FeedItem> results = new ArrayList<FeedItem>();
        final Set<String> senders = new HashSet<String>();
        for (final FeedItem item : search.get()) {
            // Set.add returns false for a sender already seen. With updates from A, B, A, the
            // results are the first A and B. A null userUri also counts as one sender.
            if (senders.add(item.userUri)) {
                results.add(item);
            }
        }
        return results;
    }
}
