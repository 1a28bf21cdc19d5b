/*
 * Scrolls a ChannelPostCommentListView to the comment position chosen by its hosting
 * ViewChannelPostActivity, then marks the pending scroll as done.
 */
package com.vallevik.ui.views;

import android.util.Log;

import com.vallevik.ui.activities.ViewChannelPostActivity;

final class ChannelPostScrollRunnable implements Runnable {
    final ChannelPostCommentListView listView;

    ChannelPostScrollRunnable(ChannelPostCommentListView channelPostCommentListView) {
        this.listView = channelPostCommentListView;
    }

    @Override
    public final void run() {
        // Requires the list's context to be a ViewChannelPostActivity; otherwise the cast throws.
        int scrollPosition = ((ViewChannelPostActivity) this.listView.getContext()).selectedCommentPosition;
        Log.d("jdoe", "onSizeChanged, setSelection to position: " + scrollPosition);
        this.listView.setSelectionFromTop(scrollPosition, 0);
        this.listView.scrollPending = false;
    }
}
