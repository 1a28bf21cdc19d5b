package com.vallevik.ui.adapter;

import android.widget.TextView;

import com.vallevik.ui.InlineImageTextView;
import com.vallevik.ui.LinkifyTextView;
import com.vallevik.ui.ObservingImageView;

class BaseFeedHolder {
    public LinkifyTextView bodyView;
    public ObservingImageView imageView;
    /**
     * Key that ExpandedViewClickListener stores in its expanded set.
     */
    public String postId;
    public LinkifyTextView summaryView;
    public TextView timestampView;
    public InlineImageTextView titleView;
    public TextView countView;
    public ObservingImageView avatarView;

    private BaseFeedHolder() {
    }

    /**
     * The byte argument is ignored. It only opens the private constructor to the package.
     */
    BaseFeedHolder(byte b) {
        this();
    }
}
