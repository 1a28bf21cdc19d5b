/*
 * Caches one rating row's star layout, five star images, title and cancel label, which the adapter
 * fills in when it inflates the row.
 */
package com.vallevik.ui.dialogs;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public final class RatingListHolder
{
    final RatingListAdapter adapter;

    LinearLayout starsLayout;
    ImageView star1;
    ImageView star2;
    ImageView star3;
    ImageView star4;
    ImageView star5;
    TextView titleView;
    TextView cancelView;

    RatingListHolder(RatingListAdapter adapter)
    {
       this.adapter = adapter;
    }
}
