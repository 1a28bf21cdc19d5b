package com.vallevik.ui.chats;

import com.vallevik.events.LifecycleListener;
import com.vallevik.bali.ui.actionmode.FeedItem;
import com.vallevik.bali.ui.actionmode.LayoutMode;
import com.vallevik.model.BbmdsModel;
import com.vallevik.model.MessageRequest;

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
        // Only the first item with CHANNEL layout gets a MessageRequest. No request is sent if
        // none exists.
        for (FeedItem feedItem : controller.channelsObservable.getItems()) {
            if (feedItem.category == LayoutMode.CHANNEL) {
                ((BbmdsModel) controller.session.messaging).send(new MessageRequest(feedItem.getId()));
                break;
            }
        }
    }
}
