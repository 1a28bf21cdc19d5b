package com.vallevik.ui.activities;

import android.support.v7.widget.RecyclerView;

final class ScrollStateListener extends RecyclerView.OnScrollListener {
    final ConversationActivity activity;

    ScrollStateListener(ConversationActivity conversationActivity) {
        activity = conversationActivity;
    }

    @Override
    public final void onScrollStateChanged(RecyclerView recyclerView, int i) {
        // Dragging sets isScrolling. Idle marks messages read only if a busy period ends at the
        // bottom. Other states leave isScrolling unchanged.
        if (i == RecyclerView.SCROLL_STATE_DRAGGING) {
            activity.isScrolling = true;
        } else if (i == RecyclerView.SCROLL_STATE_IDLE) {
            if (activity.isScrolling && activity.isLastItemVisible()) {
                activity.conversationService.updateAvatarCache(activity.conversationUri);
            }
            activity.isScrolling = false;
        }
    }
}
