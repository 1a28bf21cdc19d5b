package com.vallevik.ui.adapter;

import android.widget.ImageButton;
import android.widget.TextView;

import com.vallevik.util.PostImageInfo;

final class ChannelPreviewHolder extends BaseFeedHolder {
    public String channelId;
    public String channelName;
    public ImageButton commentButton;
    public PostImageInfo imageLoader;
    /**
     * Current hype state of the bound post. HypeButtonClickListener sends its negation.
     */
    public boolean hyped;
    public ImageButton hypeButton;
    public ImageButton shareButton;
    public TextView titleView2;

    private ChannelPreviewHolder() {
        // The byte argument to the base constructor is ignored.
        super((byte) 0);
    }

    ChannelPreviewHolder(byte b) {
        this();
    }
}
