package com.vallevik.ui.adapter;

import android.view.View;
import android.widget.TextView;

import com.vallevik.ui.InlineImageTextView;
import com.vallevik.ui.ObservingImageView;

final class FeaturedChannelHolder {
    public ObservingImageView avatar;
    public View smallRoot;
    /**
     * The slots are created eagerly and are final, so click listeners can read topChannel and
     * bottomChannel without null checks.
     */
    public final MediaHolder topChannel = new MediaHolder((byte) 0);
    public final MediaHolder bottomChannel = new MediaHolder((byte) 0);
    public final MediaHolder bigChannel = new MediaHolder((byte) 0);
    public TextView subtitle;
    public TextView date;
    public InlineImageTextView title;

    FeaturedChannelHolder() {
    }

    FeaturedChannelHolder(byte b) {
        this();
    }
}
