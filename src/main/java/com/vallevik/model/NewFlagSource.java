package com.vallevik.model;

import com.vallevik.events.BackgroundTask;

/**
 * Whether the updates feed holds a recent update that the user hasn't read.
 */
final class NewFlagSource extends BackgroundTask<Boolean> {
    private final BbmdsModel model;

    NewFlagSource(BbmdsModel model) {
        this.model = model;
    }

    @Override
    protected Boolean compute() {
        for (final FeedItem item : model.queryRecentUpdate().get()) {
            if (!item.read) {
                return Boolean.TRUE;
            }
        }
        return Boolean.FALSE;
    }
}
