/*
 * Holds a channel post row's text, title, avatar, report badge, counters and buttons, plus the
 * post text, so binding code can reach them without repeated view lookups.
 */
package com.vallevik.ui.adapter;

import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.vallevik.ui.LinkifyTextView;
import com.vallevik.ui.ObservingImageView;

final class ChannelPostViewHolder {
    TextView commentsCountView;
    String postText;
    ObservingImageView avatarView;
    ImageView reportedIcon;
    TextView reportedCount;
    LinkifyTextView text;
    LinkifyTextView titleView;
    TextView timestampView;
    ImageButton commentsImageButton;
    TextView timeView;
    TextView hypesCountView;
    ImageButton readImageButton;
    ImageButton hypesImageButton;
    ChannelPostViewHolder() {
    }
}
