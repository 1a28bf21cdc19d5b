package com.vallevik.ui.chats;

import com.vallevik.events.LifecycleListener;
import com.vallevik.ads.Ad;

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
     * Requests the last entry of the ads model's post list: reading it through the model asks the
     * core for it while the model does not hold it. An empty list sends nothing.
     * The list is read twice, and size comes from the first read.
     */
    @Override
    protected final void onChanged() {
        // Request the last item in the posts list.
        int size = ((List) controller.session.contacts.getPostList().get()).size();
        if (size > 0) {
            List<Ad> feedItemList = (List) controller.session.contacts.getPostList().get();
            String feedItemToRequest = feedItemList.get(size - 1).id;
            controller.session.contacts.getAd(feedItemToRequest);
        }
    }
}
