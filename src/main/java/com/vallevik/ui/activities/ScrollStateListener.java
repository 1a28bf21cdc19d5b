package com.vallevik.ui.activities;

import android.support.v7.widget.RecyclerView;

final class ScrollStateListener extends RecyclerView.OnScrollListener {
    final ConversationActivity activity;

    ScrollStateListener(ConversationActivity conversationActivity) {
        activity = conversationActivity;
    }

    @Override
    public final void onScrollStateChanged(RecyclerView recyclerView, int i) {
        // State 1 sets isScrolling. State 0 marks messages read only if a busy period ends at the
        // bottom. Other states leave isScrolling unchanged.
        if (i == 1) {
            activity.isScrolling = true;
        } else if (i == 0) {
            if (activity.isScrolling && activity.isLastItemVisible()) {
                activity.conversationService.updateAvatarCache(activity.conversationUri);
            }
            activity.isScrolling = false;
        }
    }
}
