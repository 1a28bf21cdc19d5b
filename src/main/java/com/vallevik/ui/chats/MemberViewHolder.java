/*
 * Holds the views of one member row. createItemView fills it and stores it in the row's tag, so
 * bindItem can reach the views without finding them again.
 */
package com.vallevik.ui.chats;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.vallevik.ui.AvatarView;
import com.vallevik.ui.InlineImageTextView;

final class MemberViewHolder {
    AvatarView avatar;
    View adminBar;
    InlineImageTextView username;
    TextView status;
    ImageView addContactIcon;
    final GroupMemberAdapter adapter;

    MemberViewHolder(GroupMemberAdapter adapter) {
        this.adapter = adapter;
    }
}
