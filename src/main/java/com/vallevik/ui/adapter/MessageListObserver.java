/*
 * Relays change callbacks from a MessageListAdapter's message list into RecyclerView notifications
 * on that adapter, adding scrolling: appends just after the last visible row and full reloads both
 * move to the last row.
 */
package com.vallevik.ui.adapter;

import com.vallevik.Logger;
import com.vallevik.model.store.list.ListObserver;

final class MessageListObserver implements ListObserver {
    final MessageListAdapter adapter;

    MessageListObserver(MessageListAdapter messageListAdapter) {
        this.adapter = messageListAdapter;
    }

    @Override
    public final void onItemsInserted(int fromPosition, int itemCount) {
        this.adapter.notifyItemRangeInserted(fromPosition, itemCount);
        try {
            // Keep the list at the bottom when items are appended right after the last visible one.
            if (this.adapter.layoutManager.findLastVisibleItemPosition() == fromPosition - 1) {
                this.adapter.recyclerView.smoothScrollToPosition(this.adapter.messageList.size - 1);
            }
        } catch (Exception e) {
        }
        Logger.debug("onItemsInserted(fromPosition " + fromPosition + ", itemCount " + itemCount + ")");
    }

    @Override
    public final void onItemsRemoved(int fromPosition, int itemCount) {
        this.adapter.notifyItemRangeRemoved(fromPosition, itemCount);
        Logger.debug("onItemsRemoved(fromPosition " + fromPosition + ", itemCount " + itemCount + ")");
    }

    @Override
    public final void onItemsChanged(int fromPosition, int itemCount) {
        // Widens the range by one row on each side where one exists; e.g. size 10 and a change at
        // (3, 2) becomes (2, 4), rows 2 to 5, so the following row, whose grouping in buildItem
        // depends on its predecessor, rebinds.
        if (fromPosition > 0) {
            fromPosition--;
            itemCount++;
        }
        if (fromPosition + itemCount < this.adapter.messageList.size) {
            itemCount++;
        }
        this.adapter.notifyItemRangeChanged(fromPosition, itemCount);
        Logger.debug("onItemsChanged(fromPosition " + fromPosition + ", itemCount " + itemCount + ")");
    }

    @Override
    public final void onDataSetChanged() {
        this.adapter.notifyDataSetChanged();
        // An empty list skips the scroll, since size - 1 would be -1.
        if (this.adapter.messageList.size > 0) {
            this.adapter.recyclerView.scrollToPosition(this.adapter.messageList.size - 1);
        }
        Logger.debug("onDataSetChanged()");
    }
}
