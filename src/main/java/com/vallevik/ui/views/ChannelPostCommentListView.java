package com.vallevik.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * The comment list of a channel post. While a reply is being written, a shrink of the list (the
 * keyboard opening) scrolls the comment being replied to back to the top.
 */
public class ChannelPostCommentListView extends ListView {
    public boolean isReplying;
    boolean scrollPending;

    public ChannelPostCommentListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (this.isReplying && h < oldh && !this.scrollPending) {
            this.scrollPending = true;
            this.isReplying = false;
            post(new ChannelPostScrollRunnable(this));
        }
    }
}
