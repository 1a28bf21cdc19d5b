package com.vallevik.ui.adapter;

import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.vallevik.ui.LinkifyTextView;
import com.vallevik.ui.ObservingImageView;

/**
 * Field holder for the views of one channel post row. It has no behaviour, and every field starts
 * null until assigned.
 */
final class ChannelPostViewHolder {
    TextView countView;
    String postText;
    ObservingImageView avatarView;
    ImageView iconView;
    TextView nameView;
    LinkifyTextView text;
    LinkifyTextView linkText;
    TextView dateView;
    ImageButton replyButton;
    TextView timeView;
    TextView subtitleView;
    ImageButton shareButton;
    ImageButton likeButton;
    ChannelPostViewHolder() {
    }
}
