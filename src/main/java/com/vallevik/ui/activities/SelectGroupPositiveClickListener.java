/*
 * Returns the current group selection when the toolbar's positive button is tapped, by calling
 * finishWithSelection. Unlike the contact picker's listener, it does no enabled check of its own.
 */
package com.vallevik.ui.activities;

import android.view.View;

import com.vallevik.Logger;

final class SelectGroupPositiveClickListener implements View.OnClickListener
{

    final SelectGroupActivity activity;

    SelectGroupPositiveClickListener( final SelectGroupActivity act )
    {
        activity = act;
    }

    @Override
    public final void onClick( final View v )
    {
        Logger.debug( "mButtonToolbar PositiveButton Clicked", com.vallevik.ui.activities.SelectGroupActivity.class );
        SelectGroupActivity.finishWithSelection( activity );
    }
}
