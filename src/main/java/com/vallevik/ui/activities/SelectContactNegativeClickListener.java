/*
 * Cancels the contact picker from the toolbar's negative button. The keyboard is hidden,
 * RESULT_CANCELED is set and the activity finishes, so any selections made are not returned.
 */
package com.vallevik.ui.activities;

import android.app.Activity;
import android.view.View;

import com.vallevik.Logger;
import com.vallevik.util.ActivityUtils;

final class SelectContactNegativeClickListener implements View.OnClickListener
{

    final SelectContactActivity activity;

    SelectContactNegativeClickListener( final SelectContactActivity activity )
    {
        this.activity = activity;
    }

    @Override
    public final void onClick( final View v )
    {
        Logger.debug( "mButtonToolbar NegativeButton Clicked", com.vallevik.ui.activities.SelectContactActivity.class );
        // The keyboard is hidden before finishing so that it is not left open as the activity
        // closes.
        ActivityUtils.hideKeyboard( activity, true );
        // The caller gets no selection.
        activity.setResult( Activity.RESULT_CANCELED );
        activity.finish();
    }
}
