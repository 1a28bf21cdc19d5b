package com.vallevik.ui.activities;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.vallevik.invite.InviteManager;

final class SelectContactSearchWatcher implements TextWatcher
{

    final SelectContactActivity activity;

    SelectContactSearchWatcher( final SelectContactActivity act )
    {
        activity = act;
    }

    @Override
    public final void afterTextChanged( final Editable editable )
    {
    }

    @Override
    public final void beforeTextChanged( final CharSequence charsequence, final int i, final int j, final int k )
    {
    }

    @Override
    public final void onTextChanged( final CharSequence charsequence, final int i, final int j, final int k )
    {
        // Filters on every text change. The cancel controls are View.GONE for empty text and
        // View.VISIBLE otherwise.
        activity.filterContacts( String.valueOf( charsequence ) );
        activity.cancelButton.setVisibility( charsequence.length() <= 0 ? View.GONE : View.VISIBLE );
        activity.cancelMarkLayout.setVisibility( charsequence.length() <= 0 ? View.GONE : View.VISIBLE );
        // pending is true while the field holds text, and it drives updateSearchFieldPadding.
        activity.pending = activity.searchField.getText().length() > 0;
        SelectContactActivity.updateSearchFieldPadding( activity, activity.pending );
        // The trimmed text is compared with the own PIN ignoring case.
        final String s = activity.searchField.getText().toString().trim();
        boolean flag = false;
        // A PIN other than the user's own may start a chat
        if( !s.equalsIgnoreCase( activity.contactRepository.getDeviceIdSource() ) && InviteManager.isValidPin( s ) ) {
            flag = true;
        }
        // pinSearchMode switches the start-chat row's icon from disabled to enabled in the
        // adapter.
        activity.pinSearchMode = flag;
    }
}
