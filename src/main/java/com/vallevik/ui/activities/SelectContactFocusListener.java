/*
 * Shows the search field's cancel mark only while the field has focus and also holds text. The
 * same condition is stored in pending, and the field's padding is then updated from it.
 */
package com.vallevik.ui.activities;

import android.view.View;

final class SelectContactFocusListener implements View.OnFocusChangeListener
{

    final SelectContactActivity activity;

    SelectContactFocusListener( final SelectContactActivity act )
    {
        activity = act;
    }

    @Override
    public final void onFocusChange( final View v, final boolean hasFocus )
    {
        activity.cancelMarkLayout.setVisibility( hasFocus && activity.searchField.getText().length() > 0 ? View.VISIBLE : View.GONE );
        activity.pending = hasFocus && activity.searchField.getText().length() > 0;
        SelectContactActivity.updateSearchFieldPadding( activity, activity.pending );
    }
}
