package com.vallevik.ui.activities;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Used to hold views to improve performance of the spinner view.
 *
 */
final class SecurityQuestionViewHolder {
    /**
     * Create a new ViewHolder for the given adapter.
     *
     * @param adapter The adapter to use.
     */
    SecurityQuestionViewHolder(final InviteSecurityQuestionAdapter adapter) {
        // The view fields are not set here. They are assigned by the adapter right after inflating
        // a row.
        this.adapter = adapter;
    }

    /** The question view. */
    TextView question;

    /** The title of the spinner button. */
    TextView title;

    /** The icon to show if this item is active. */
    ImageView badge;

    private final InviteSecurityQuestionAdapter adapter;

}
