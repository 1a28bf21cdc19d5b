/*
 * Extends the base feed row with a channel post preview's channel uri, post id and liked flag,
 * plus its like, comment and share buttons. The like, share and link listeners read these fields.
 */
package com.vallevik.ui.adapter;

import android.widget.ImageButton;
import android.widget.TextView;

import com.vallevik.util.PostImageInfo;

final class ChannelPreviewHolder extends BaseFeedHolder {
    public String channelUri;
    public String postId;
    public ImageButton commentButton;
    public PostImageInfo imageInfo;
    public boolean liked;
    public ImageButton likeButton;
    public ImageButton shareButton;
    public TextView stats;

    ChannelPreviewHolder() {
        super((byte) 0);
    }

    ChannelPreviewHolder(byte b) {
        this();
    }
}
