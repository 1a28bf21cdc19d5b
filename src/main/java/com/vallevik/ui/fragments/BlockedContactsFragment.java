package com.vallevik.ui.fragments;

/**
 * The blocked users who are contacts.
 */
public class BlockedContactsFragment extends BlockedListFragment {
    @Override
    protected boolean showsContacts() {
        return true;
    }
}
