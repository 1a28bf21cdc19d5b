package com.vallevik.ui.adapter;

import com.vallevik.Logger;
import com.vallevik.model.store.list.ListObserver;

final class MessageListObserver implements ListObserver {
    final MessageListAdapter adapter;

    MessageListObserver(MessageListAdapter messageListAdapter) {
        this.adapter = messageListAdapter;
    }

    @Override
    public final void onItemsInserted(int i, int i2) {
        this.adapter.notifyItemRangeInserted(i, i2);
        // Any exception from the scroll step is ignored, so the insert notification above still
        // stands.
        try {
            // Keep the list at the bottom when items are appended right after the last visible one.
            if (this.adapter.layoutManager.findLastVisibleItemPosition() == i - 1) {
                this.adapter.recyclerView.smoothScrollToPosition(this.adapter.messageList.size - 1);
            }
        } catch (Exception e) {
        }
        Logger.debug("onItemsInserted(fromPosition " + i + ", itemCount " + i2 + ")");
    }

    @Override
    public final void onItemsRemoved(int i, int i2) {
        this.adapter.notifyItemRangeRemoved(i, i2);
        Logger.debug("onItemsRemoved(fromPosition " + i + ", itemCount " + i2 + ")");
    }

    @Override
    public final void onItemsChanged(int i, int i2) {
        // Widens the refreshed range by one row before and one after, where those rows exist,
        // because a row's grouped flag depends on the row above it. Example: a change of (3, 2) in
        // a list of 10 becomes (2, 4).
        if (i > 0) {
            i--;
            i2++;
        }
        if (i + i2 < this.adapter.messageList.size) {
            i2++;
        }
        this.adapter.notifyItemRangeChanged(i, i2);
        Logger.debug("onItemsChanged(fromPosition " + i + ", itemCount " + i2 + ")");
    }

    @Override
    public final void onDataSetChanged() {
        // Every row may have changed, so the cached data is dropped. An empty list skips the jump
        // because size - 1 would be -1.
        this.adapter.notifyDataSetChanged();
        if (this.adapter.messageList.size > 0) {
            this.adapter.recyclerView.scrollToPosition(this.adapter.messageList.size - 1);
        }
        Logger.debug("onDataSetChanged()");
    }
}
