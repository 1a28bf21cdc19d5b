/*
 * Common fields for feed rows: title, subtitle, date, avatar and body views, plus itemId, which
 * ExpandedViewClickListener uses as the key in its expanded-post set.
 */
package com.vallevik.ui.adapter;

import android.widget.TextView;

import com.vallevik.ui.InlineImageTextView;
import com.vallevik.ui.LinkifyTextView;
import com.vallevik.ui.ObservingImageView;

class BaseFeedHolder {
    public LinkifyTextView bodyMessage;
    public ObservingImageView bodyImage;
    public String itemId;
    public LinkifyTextView bodyTitle;
    public TextView date;
    public InlineImageTextView title;
    public TextView subtitle;
    public ObservingImageView avatar;

    BaseFeedHolder() {
    }

    BaseFeedHolder(byte b) {
        this();
    }
}
