/*
 * Typing and submitting both filter the contacts by the current text, so a submit reapplies the
 * same query.
 */
package com.vallevik.ui.chats;

import android.support.v7.widget.SearchView;

/**
 * Narrows the contacts to the search text as it is typed.
 */
final class ContactSearchQueryListener implements SearchView.OnQueryTextListener {
    final ContactsFragment fragment;

    ContactSearchQueryListener(ContactsFragment contactsFragment) {
        this.fragment = contactsFragment;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        fragment.filterContacts(query);
        // Returning true marks the event handled, so the SearchView does not take its default
        // action.
        return true;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        fragment.filterContacts(newText);
        return true;
    }
}
