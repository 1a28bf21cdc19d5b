/*
 * Rebuilds the comment screen's string adapter from the groups model each time its data changes.
 * Each comment is formatted with the group_update_list_commented string.
 */
package com.vallevik.ui.activities;

import com.vallevik.Alaska;
import com.vallevik.R;
import com.vallevik.events.LifecycleListener;
import com.vallevik.groups.GroupListComment;

/**
 * Shows the list's comments on GroupListsCommentActivity, each after its sender's name, each time
 * they change.
 */
final class GroupListCommentsObserver extends LifecycleListener {
    final GroupListsCommentActivity activity;

    GroupListCommentsObserver(GroupListsCommentActivity activity) {
        this.activity = activity;
    }

    @Override
    protected final void onChanged() {
        // Clearing first makes each change replace the rows instead of appending duplicates.
        // Comments are added in the order the model returns them.
        this.activity.adapter.clear();
        for (GroupListComment comment : Alaska.getGroupsModel().getListComments(this.activity.listUri).get()) {
            // The sender's name is looked up among the group's contacts by senderUri.
            String sender = Alaska.getGroupsModel().getGroupContact(comment.senderUri).displayName;
            this.activity.adapter.add(this.activity.getString(R.string.group_update_list_commented, sender, comment.text));
        }
    }
}
