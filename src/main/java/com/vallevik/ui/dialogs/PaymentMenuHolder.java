/*
 * Caches one payment row's icon and title views, which the adapter fills in when it inflates the
 * row.
 */
package com.vallevik.ui.dialogs;

import android.widget.ImageView;

import com.vallevik.ui.InlineImageTextView;

final class PaymentMenuHolder
{
    final PaymentMenuAdapter adapter;
    
    ImageView icon;
    InlineImageTextView title;

    PaymentMenuHolder(PaymentMenuAdapter adapter)
    {
        this.adapter = adapter;
    }
}
