package com.vallevik.ui.adapter;

import com.vallevik.Logger;
import com.vallevik.model.store.list.ListObserver;

final class GroupChatDataListener implements ListObserver {
    final GroupChatAdapter outer;

    GroupChatDataListener(GroupChatAdapter outer) {
        this.outer = outer;
    }

    @Override
    public final void onDataSetChanged() {
        // After a full reload, rebinds every row so no stale items are shown, then jumps
        // to the newest (last) message. An empty list skips the scroll, which would otherwise
        // target -1.
        outer.notifyDataSetChanged();
        if (outer.dataSet.size > 0) {
            outer.recyclerView.scrollToPosition(outer.dataSet.size - 1);
        }
        Logger.info("onDataSetChanged()");
    }

    @Override
    public final void onItemsChanged(int fromPosition, int itemCount) {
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
        outer.notifyItemRangeChanged(fromPosition, itemCount);
        Logger.info("onItemsChanged(fromPosition " + fromPosition + ", itemCount " + itemCount + ")");
    }

    @Override
    public final void onItemsInserted(int fromPosition, int itemCount) {
        outer.notifyItemRangeInserted(fromPosition, itemCount);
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
    public final void onItemsRemoved(int fromPosition, int itemCount) {
        outer.notifyItemRangeRemoved(fromPosition, itemCount);
        Logger.info("onItemsRemoved(fromPosition " + fromPosition + ", itemCount " + itemCount + ")");
    }
}
