package com.vallevik.ui.activities;

import android.support.v7.widget.RecyclerView;

import com.vallevik.Alaska;

final class GroupConversationScrollListener extends android.support.v7.widget.RecyclerView.OnScrollListener {
    final GroupConversationActivity activity;

    GroupConversationScrollListener(GroupConversationActivity groupConversationActivity) {
        super();
        this.activity = groupConversationActivity;
    }

    @Override
    public final void onScrollStateChanged(android.support.v7.widget.RecyclerView recyclerView, int newState) {
        // Dragging sets pendingScroll; idle marks read only if that flag was set, then clears it.
        // Other states leave the flag alone.
        if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
            this.activity.pendingScroll = true;
        } else if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            if (this.activity.pendingScroll && this.activity.isScrolledToEnd()) {
                Alaska.getGroupsModel().markConversationRead(this.activity.conversationUri);
            }
            this.activity.pendingScroll = false;
        }
    }
}
