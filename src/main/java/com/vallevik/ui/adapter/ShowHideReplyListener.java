/*
 * Toggles a comment row's reply button when the row is tapped, and hides the keyboard on each tap
 * it handles. Before showing the button, it hides the button recorded in adapter.replyView and
 * clears the highlight, so the previously shown button goes away. Taps are ignored while replies
 * are locked or the post is in preview mode.
 */
package com.vallevik.ui.adapter;

import android.view.View;

import com.vallevik.Logger;
import com.vallevik.ui.activities.ViewChannelPostActivity;
import com.vallevik.util.ActivityUtils;

final class ShowHideReplyListener implements View.OnClickListener {
    final ChannelCommentAdapter adapter;
    final CommentViewHolder holder;

    ShowHideReplyListener(ChannelCommentAdapter adapterVar, CommentViewHolder holderVar) {
        this.adapter = adapterVar;
        this.holder = holderVar;
    }

    @Override
    public final void onClick(View v) {
        Logger.debug("showHideReplyButtonListener Clicked", ChannelCommentAdapter.class);
        // Acts only when replies are not locked and the post is not a preview.
        if (!adapter.replyLocked && !adapter.previewMode) {
            ActivityUtils.hideKeyboard((ViewChannelPostActivity) adapter.context, true);
            // A visible button is simply hidden; replyView and the highlight are left as they are.
            if (holder.replyImage.getVisibility() == View.VISIBLE) {
                holder.replyImage.setVisibility(View.GONE);
            } else {
                adapter.hideReplyView();
                adapter.clearHighlight();
                holder.replyImage.setVisibility(View.VISIBLE);
                // Records this button so that the next row to show its button hides this one
                // first.
                adapter.replyView = holder.replyImage;
            }
        }
    }
}
