/*
 * Feeds a group picture's comments from an AdQueue through ChatDataSource, keying each by its id;
 * rows use the platform's two-line layout.
 */
package com.vallevik.ui.activities;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.vallevik.Alaska;
import com.vallevik.groups.GroupPictureComment;
import com.vallevik.observers.AdQueue;
import com.vallevik.ui.ChatDataSource;

/**
 * The comments on a group picture, one row each: the sender's name over the comment.
 */
final class CommentListAdapter extends ChatDataSource<GroupPictureComment, String> {
    private final GroupPictureCommentsActivity activity;

    CommentListAdapter(GroupPictureCommentsActivity activity, AdQueue<GroupPictureComment> comments) {
        super(comments);
        this.activity = activity;
    }

    @Override
    protected String getItemKey(GroupPictureComment comment) {
        return comment.id;
    }

    @Override
    protected View createView(int position, View convertView, ViewGroup parent) {
        // attachToRoot is false because the list adds the row itself.
        return LayoutInflater.from(activity).inflate(android.R.layout.simple_list_item_2, parent, false);
    }

    /**
     * The sender's display name is looked up in the groups model on each bind rather than stored
     * with the comment, so a changed name shows when the row is next bound.
     */
    @Override
    protected void bindView(View view, GroupPictureComment comment) {
        ((TextView) view.findViewById(android.R.id.text1))
                .setText(Alaska.getGroupsModel().getGroupContact(comment.senderUri).displayName);
        ((TextView) view.findViewById(android.R.id.text2)).setText(comment.text);
    }
}
