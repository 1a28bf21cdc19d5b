package com.vallevik.ui.chats;

import com.vallevik.events.LifecycleListener;
import com.vallevik.model.BbmdsModel;
import com.vallevik.model.FeedPost;
import com.vallevik.model.ItemRequest;

import java.util.List;

/**
 * LatestPostMonitor: This listener sends a request to the backend for the last item of the
 * posts list.
 */

final class LatestPostMonitor extends LifecycleListener {

    /** Controller */
    final UpdatesFragment controller;

    LatestPostMonitor(UpdatesFragment controller) {
        this.controller = controller;
    }

    /**
     * Requests the last entry of the messaging model's post list. An empty list sends nothing.
     * The list is read twice, and size comes from the first read.
     */
    @Override
    protected final void onChanged() {
        // Request the last item in the posts list.
        int size = ((List) controller.session.messaging.getPostList().get()).size();
        if (size > 0) {
            List<FeedPost> feedItemList = (List) controller.session.messaging.getPostList().get();
            String feedItemToRequest = feedItemList.get(size - 1).id;
            ((BbmdsModel) controller.session.messaging).send(new ItemRequest(feedItemToRequest));
        }
    }
}
