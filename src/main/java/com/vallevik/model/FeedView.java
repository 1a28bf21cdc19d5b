/*
 * Mirrors the model's recent-update query as an observable list, and reports itself pending
 * exactly while that query is.
 */
package com.vallevik.model;

import com.vallevik.messaging.helpers.ObservableList;

import java.util.ArrayList;
import java.util.List;

/**
 * The recent updates of the user's contacts, in the list's order.
 */
final class FeedView extends ObservableList<FeedItem> {
    private final BbmdsModel model;

    FeedView(BbmdsModel model) {
        this.model = model;
    }

    @Override
    protected List<FeedItem> compute() {
        // Copies the query's items, so changing the returned list leaves the query's own list
        // untouched.
        return new ArrayList<FeedItem>(model.queryRecentUpdate().get());
    }

    @Override
    public boolean isPending() {
        return model.queryRecentUpdate().isPending();
    }
}
