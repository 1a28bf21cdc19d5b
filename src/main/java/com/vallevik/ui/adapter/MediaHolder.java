package com.vallevik.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.vallevik.ui.ObservingImageView;

final class MediaHolder {
    public View root;
    public ImageView verified;
    public ObservingImageView image;
    public TextView name;
    /**
     * Uri of the channel that the featured-channel click listeners join.
     */
    public String channelId;

    private MediaHolder() {
    }

    MediaHolder(byte b) {
        this();
    }
}
