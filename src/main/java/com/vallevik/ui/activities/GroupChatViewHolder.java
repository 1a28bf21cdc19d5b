/*
 * Caches the child views of one group chat row so bindView avoids repeated lookups.
 * GroupChatListAdapter.createView fills it and stores it as the row's tag.
 */
package com.vallevik.ui.activities;

import android.widget.ImageView;
import android.widget.TextView;

import com.vallevik.ui.InlineImageTextView;

final class GroupChatViewHolder {
    final GroupChatListAdapter adapter;
    TextView date;
    InlineImageTextView message;
    ImageView splat;
    InlineImageTextView title;

    GroupChatViewHolder(GroupChatListAdapter adapter) {
        this.adapter = adapter;
    }
}
