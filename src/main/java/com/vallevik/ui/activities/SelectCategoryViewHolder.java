/*
 * Holds the title and current-category marker views of one category row. The adapter's createView
 * sets them once, and bindView reads them back from the row's tag.
 */
package com.vallevik.ui.activities;

import android.widget.TextView;

final class SelectCategoryViewHolder
{

    final SelectCategoryAdapter adapter;
    TextView currentMarker;
    TextView title;

    private SelectCategoryViewHolder( final SelectCategoryAdapter adapter )
    {
        this.adapter = adapter;
    }

    SelectCategoryViewHolder( final SelectCategoryAdapter adapter, final byte b )
    {
        this( adapter );
    }
}
