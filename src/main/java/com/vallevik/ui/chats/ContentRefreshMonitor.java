package com.vallevik.ui.chats;

import com.vallevik.events.LifecycleListener;
import com.vallevik.bali.ui.actionmode.FeedItem;
import com.vallevik.bali.ui.actionmode.LayoutMode;
import com.vallevik.model.BbmdsModel;

/**
 * ContentRefreshMonitor: This listener looks for the first channel item in the channel list and
 * requests the posts for that channel.
 */

final class ContentRefreshMonitor extends LifecycleListener {

    /** Controller */
    final UpdatesFragment controller;

    ContentRefreshMonitor(UpdatesFragment controller) {
        this.controller = controller;
    }

    @Override
    protected final void onChanged() {
        // Only the post of the first item with CHANNEL layout is requested. No request is sent if
        // none exists; the post's collection is opened once and kept.
        for (FeedItem feedItem : controller.channelsObservable.getItems()) {
            if (feedItem.category == LayoutMode.CHANNEL) {
                controller.session.messaging.openChannelPost(feedItem.getId(), true);
                break;
            }
        }
    }
}
