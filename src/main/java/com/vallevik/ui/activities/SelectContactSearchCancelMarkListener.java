/*
 * Does the same for the cancel mark as the cancel button's listener does. The search text is
 * emptied, which notifies the field's text watchers, and the keyboard is hidden.
 */
package com.vallevik.ui.activities;

import android.view.View;

import com.vallevik.Logger;
import com.vallevik.util.ActivityUtils;

final class SelectContactSearchCancelMarkListener implements View.OnClickListener
{

    final SelectContactActivity activity;

    SelectContactSearchCancelMarkListener( final SelectContactActivity act )
    {
        activity = act;
    }

    @Override
    public final void onClick( final View view )
    {
        Logger.debug( "mSearchCancelMark Clicked", com.vallevik.ui.activities.SelectContactActivity.class );
        activity.searchField.setText( "" );
        ActivityUtils.hideKeyboard( activity, true );
    }
}
