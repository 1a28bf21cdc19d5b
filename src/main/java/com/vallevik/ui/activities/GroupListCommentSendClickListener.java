/*
 * Forwards a tap on the comment screen's send button to GroupListsCommentActivity.sendComment,
 * which trims, sends and clears the input.
 */
package com.vallevik.ui.activities;

import android.view.View;

/**
 * The send button of GroupListsCommentActivity.
 */
final class GroupListCommentSendClickListener implements View.OnClickListener {
    final GroupListsCommentActivity activity;

    GroupListCommentSendClickListener(GroupListsCommentActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        GroupListsCommentActivity.sendComment(this.activity);
    }
}
