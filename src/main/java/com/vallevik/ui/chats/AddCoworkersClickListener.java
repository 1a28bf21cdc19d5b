package com.vallevik.ui.chats;

import android.view.View;

/**
 * The add-coworkers button opens the cloud directory search with the current search text.
 */
final class AddCoworkersClickListener implements View.OnClickListener {
    final ContactsFragment fragment;

    AddCoworkersClickListener(ContactsFragment contactsFragment) {
        this.fragment = contactsFragment;
    }

    @Override
    public final void onClick(View v) {
        fragment.openCloudDirectorySearch();
    }
}
