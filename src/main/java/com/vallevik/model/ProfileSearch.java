/*
 * Filters the recent updates down to those whose text or sender's display name contains the query,
 * ignoring case. The query is lower-cased once when built, then each compute walks the updates and
 * folds each text before testing it.
 */
package com.vallevik.model;

import com.vallevik.messaging.helpers.ContactSelectionList;
import com.vallevik.observers.AdQueue;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The recent updates whose text or sender's display name contains the query, ignoring case, in
 * the list's order.
 */
final class ProfileSearch extends ContactSelectionList<FeedItem> {
    private final BbmdsModel model;
    private final AdQueue<FeedItem> profiles;
    private final String query;

    ProfileSearch(BbmdsModel model, AdQueue<FeedItem> profiles, String query) {
        this.model = model;
        this.profiles = profiles;
        // The query is folded once with a fixed locale so that later matches only fold each text.
        // A null query throws here.
        this.query = query.toLowerCase(Locale.US);
    }

    @Override
    protected List<FeedItem> compute() {
        final List<FeedItem> matches = new ArrayList<FeedItem>();
        for (final FeedItem item : profiles.get()) {
            if (contains(item.value) || contains(model.getUser(item.userUri).displayName)) {
                matches.add(item);
            }
        }
        return matches;
    }

    private boolean contains(String text) {
        // A null text never matches. For example, query "ANN" is stored as "ann" and matches the
        // display name "Joanna".
        return text != null && text.toLowerCase(Locale.US).contains(query);
    }
}
