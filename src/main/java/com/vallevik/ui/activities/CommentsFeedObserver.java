package com.vallevik.ui.activities;

import android.view.View;

import com.vallevik.events.LifecycleListener;

/**
 * Refreshes the comment list whenever the post's comments change; until the first comments
 * arrive the message bar shows the progress bar, and tapping it fetches them again.
 */
final class CommentsFeedObserver extends LifecycleListener {
    final ViewChannelPostActivity activity;

    CommentsFeedObserver(ViewChannelPostActivity activity) {
        super((byte) 0);
        this.activity = activity;
    }

    @Override
    protected final void onChanged() {
        boolean empty = this.activity.commentsSource.size() == 0;
        this.activity.messageBar.setVisibility(empty ? View.VISIBLE : View.GONE);
        this.activity.messageBar.setOnClickListener(new ChannelPostRefreshClickListener(this.activity));
        if (this.activity.commentsAdapter != null) {
            this.activity.commentsAdapter.notifyDataSetChanged();
        }
    }
}
