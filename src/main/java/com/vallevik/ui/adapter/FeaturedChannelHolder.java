package com.vallevik.ui.adapter;

import android.view.View;
import android.widget.TextView;

import com.vallevik.ui.InlineImageTextView;
import com.vallevik.ui.ObservingImageView;

final class FeaturedChannelHolder {
    public ObservingImageView avatarView;
    public View container;
    /**
     * The slots are created eagerly and are final, so click listeners can read leftMedia and
     * rightMedia without null checks.
     */
    public final MediaHolder leftMedia = new MediaHolder((byte) 0);
    public final MediaHolder rightMedia = new MediaHolder((byte) 0);
    public final MediaHolder centerMedia = new MediaHolder((byte) 0);
    public TextView nameView;
    public TextView timeView;
    public InlineImageTextView titleView;

    private FeaturedChannelHolder() {
    }

    FeaturedChannelHolder(byte b) {
        this();
    }
}
