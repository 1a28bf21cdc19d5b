package com.vallevik.ui.activities;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.vallevik.ui.InlineImageTextView;

/**
 * Used to hold views to improve performance of the ListView.
 *
 */
final class InviteViewHolder {
    /**
     * Create a new ViewHolder for the given InviteActivity.
     *
     * @param activity The activity to use.
     */
    InviteViewHolder(final InviteActivity activity) {
        // Only the activity is stored here. The view fields are assigned after construction, once
        // the row is inflated, and the holder is then kept as the row's tag.
        this.activity = activity;
    }

    /** The root view. */
    View rootView;

    /** The icon view. */
    ImageView icon;

    /** The progress indicator view. */
    ProgressBar progress;

    /** The inline text view. */
    InlineImageTextView inlineText;

    /** The container layout. */
    LinearLayout container;

    private final InviteActivity activity;

}
