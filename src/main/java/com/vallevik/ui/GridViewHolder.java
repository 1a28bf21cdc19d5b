/*
 * Holds the title and icon views of one grid cell, tied to its owning ArrayAdapterSpinner.
 */
package com.vallevik.ui;

import android.widget.ImageView;

final class GridViewHolder {
    InlineImageTextView title;
    ImageView icon;
    final ArrayAdapterSpinner owner;

    GridViewHolder(ArrayAdapterSpinner owner) {
        this.owner = owner;
    }
}
