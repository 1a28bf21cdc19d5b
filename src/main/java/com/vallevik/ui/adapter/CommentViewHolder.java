/*
 * Holds a comment row's views, filled by initViewHolder except replyImage, which bindView sets
 * only for top-level rows.
 */
package com.vallevik.ui.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import com.vallevik.ui.AvatarView;

public final class CommentViewHolder {
    public TextView name;
    public TextView text;
    public AvatarView avatar;
    public ImageView replyImage;
    public TextView timePosted;
    public ImageView reportedIcon;
    public TextView reportedCount;
    public ImageView blockedIcon;

    public CommentViewHolder() {
    }
}
