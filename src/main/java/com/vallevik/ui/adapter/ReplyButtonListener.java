/*
 * Handles a tap on a comment's reply button. It opens comment input for the comment's id, hides
 * the button, highlights the row and records the row's list position on the activity. The row's
 * parent must be a ListView and the adapter's context a ViewChannelPostActivity, because both
 * casts depend on it.
 */
package com.vallevik.ui.adapter;

import android.view.View;
import android.widget.ListView;

import com.vallevik.Logger;
import com.vallevik.model.ChannelComment;
import com.vallevik.ui.activities.ViewChannelPostActivity;

final class ReplyButtonListener implements View.OnClickListener {
    final CommentViewHolder holder;
    final View itemView;
    final ChannelComment post;
    final ChannelCommentAdapter adapter;

    ReplyButtonListener(ChannelCommentAdapter adapterVar, ChannelComment postVar, CommentViewHolder holderVar, View view) {
        this.adapter = adapterVar;
        this.post = postVar;
        this.holder = holderVar;
        this.itemView = view;
    }

    @Override
    public final void onClick(View v) {
        Logger.debug("replyButton Clicked", ChannelCommentAdapter.class);
        ((ViewChannelPostActivity) adapter.context).showCommentInput(post.id);
        holder.replyImage.setVisibility(View.GONE);
        // This is the ListView position; highlightPost reads the item one index lower.
        int position = ((ListView) itemView.getParent()).getPositionForView(itemView);
        // The button's direct parent is passed as the view to highlight.
        adapter.highlightPost((View) v.getParent(), position);
        ((ViewChannelPostActivity) adapter.context).selectedCommentPosition = position;
    }
}
