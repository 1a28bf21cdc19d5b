/*
 * Holds the title, subtitle and icon views of one list row, tied to its owning
 * ArrayAdapterSpinner.
 */
package com.vallevik.ui;

import android.widget.ImageView;
import android.widget.TextView;

final class ItemViewHolder {
    TextView title;
    InlineImageTextView subtitle;
    ImageView icon;
    final ArrayAdapterSpinner owner;

    ItemViewHolder(ArrayAdapterSpinner owner) {
        this.owner = owner;
    }
}
