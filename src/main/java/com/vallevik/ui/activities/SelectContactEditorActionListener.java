/*
 * Runs when the keyboard's action key is pressed in the search field. It filters the contact list
 * by the field's current text and switches the field's IME action to Done for later presses.
 */
package com.vallevik.ui.activities;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

final class SelectContactEditorActionListener implements TextView.OnEditorActionListener
{

    final SelectContactActivity activity;

    SelectContactEditorActionListener( final SelectContactActivity act )
    {
        activity = act;
    }

    @Override
    public final boolean onEditorAction( final TextView v, final int actionId, final KeyEvent event )
    {
        activity.filterContacts( "" + v.getText() );
        // Returning false lets the default editor action handling still run.
        activity.searchField.setImeOptions( EditorInfo.IME_ACTION_DONE );
        return false;
    }
}
