/*
 * Turns a checkbox change into a click on that checkbox's row, so checkbox taps and row taps go
 * through the same item click handler. checkboxClicked is set first so that the handler enters
 * multi-select even when nothing is selected yet. A checkbox with no row tag is ignored.
 */
package com.vallevik.ui.activities;

import android.view.View;
import android.widget.CompoundButton;

final class SelectContactCheckedListener implements CompoundButton.OnCheckedChangeListener
{

    final SelectContactActivity activity;

    SelectContactCheckedListener( final SelectContactActivity act )
    {
        activity = act;
    }

    @Override
    public final void onCheckedChanged( final CompoundButton buttonView, final boolean isChecked )
    {
        final View view = (View)buttonView.getTag();
        if( view != null ) {
            activity.checkboxClicked = true;
            final int i = activity.contactsList.getPositionForView( view );
            activity.contactsList.performItemClick( view, i, activity.contactsList.getItemIdAtPosition( i ) );
        }
    }
}
