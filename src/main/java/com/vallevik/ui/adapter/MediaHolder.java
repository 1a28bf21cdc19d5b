package com.vallevik.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.vallevik.ui.ObservingImageView;

final class MediaHolder {
    public View container;
    public ImageView iconView;
    public ObservingImageView imageView;
    public TextView labelView;
    /**
     * Target url that the featured-channel click listeners join through.
     */
    public String url;

    private MediaHolder() {
    }

    MediaHolder(byte b) {
        this();
    }
}
