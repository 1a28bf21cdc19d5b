/*
 * Reloads the adapter's recent channel posts when an event of type listChange arrives whose data
 * has type recentChannelPosts. Every other event is ignored, and a reset does nothing.
 */
package com.vallevik.ui.adapter;

import com.vallevik.Logger;
import com.vallevik.events.EventListener;
import com.vallevik.protocol.EventMessage;

final class UpdatesEventListener implements EventListener {
    final FeedsAdapter adapter;

    UpdatesEventListener(FeedsAdapter updatesAdapter) {
        this.adapter = updatesAdapter;
    }

    @Override
    public final void onEvent(EventMessage eventMessage) {
        if (eventMessage.type.equals("listChange") && eventMessage.data.optString("type").equals("recentChannelPosts")) {
            Logger.debug("UpdatesAdapter: listChange on recentChannelPosts");
            this.adapter.reloadRecentChannelPosts();
        }
    }

    @Override
    public final void onReset() {
    }
}
