package com.vallevik.ui.adapter;

import com.vallevik.Logger;
import com.vallevik.model.store.collections.ListChangeListener;

final class GroupChatDataListener implements ListChangeListener {
    final GroupChatAdapter outer;

    GroupChatDataListener(GroupChatAdapter outer) {
        this.outer = outer;
    }

    @Override
    public final void onDataSetChanged2() {
        // After a full reload, clears the adapter's cache so no stale items are reused, then jumps
        // to the newest (last) message. An empty list skips the scroll, which would otherwise
        // target -1.
        outer.cache.clear();
        if (outer.dataSet.size > 0) {
            outer.recyclerView.scrollToPosition(outer.dataSet.size - 1);
        }
        Logger.info("onDataSetChanged()");
    }

    @Override
    public final void onItemsChanged2(int fromPosition, int itemCount) {
        // widen the range to include the neighbours, whose grouping may change
        if (fromPosition > 0) {
            fromPosition--;
            itemCount++;
        }
        // For example, a change at 5 with count 2 in a list of 10 becomes from 4 with count 4,
        // covering positions 4 to 7. The last step stops at the end of the list.
        if (fromPosition + itemCount < outer.dataSet.size) {
            itemCount++;
        }
        outer.notifyChanged(fromPosition, itemCount);
        Logger.info("onItemsChanged(fromPosition " + fromPosition + ", itemCount " + itemCount + ")");
    }

    @Override
    public final void onItemsInserted2(int fromPosition, int itemCount) {
        outer.notifyInserted(fromPosition, itemCount);
        try {
            // Auto-scrolls only when the last visible item was the one just before the inserted
            // block, so a reader scrolled further up is not moved.
            if (outer.layoutManager.findLastVisibleItemPosition() == fromPosition - 1) {
                outer.recyclerView.smoothScrollToPosition(outer.dataSet.size - 1);
            }
        } catch (Exception e) {
            // scrolling to the newest item is optional
        }
        Logger.info("onItemsInserted(fromPosition " + fromPosition + ", itemCount " + itemCount + ")");
    }

    @Override
    public final void onItemsRemoved2(int fromPosition, int itemCount) {
        outer.notifyRemoved(fromPosition, itemCount);
        Logger.info("onItemsRemoved(fromPosition " + fromPosition + ", itemCount " + itemCount + ")");
    }
}
