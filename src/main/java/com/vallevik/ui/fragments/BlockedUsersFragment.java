package com.vallevik.ui.fragments;

/**
 * The blocked users who are not contacts.
 */
public class BlockedUsersFragment extends BlockedListFragment {
    @Override
    protected boolean showsContacts() {
        return false;
    }
}
