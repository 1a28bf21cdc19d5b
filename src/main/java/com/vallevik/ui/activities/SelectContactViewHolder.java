/*
 * Caches one contact row's avatar, title, status and checkbox views. The adapter's createView sets
 * them once, and bindView reads them back from the row's tag.
 */
package com.vallevik.ui.activities;

import android.widget.CheckBox;
import android.widget.TextView;

import com.vallevik.ui.AvatarView;

final class SelectContactViewHolder
{

    final SelectContactAdapter adapter;
    AvatarView avatar;
    CheckBox checkBox;
    TextView status;
    TextView title;

    private SelectContactViewHolder( final SelectContactAdapter adapter )
    {
        this.adapter = adapter;
    }

    SelectContactViewHolder( final SelectContactAdapter adapter, final byte b )
    {
        this( adapter );
    }
}
