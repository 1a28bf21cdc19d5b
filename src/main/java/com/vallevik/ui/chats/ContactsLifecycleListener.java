package com.vallevik.ui.chats;

import com.vallevik.events.LifecycleListener;

/**
 * Refreshes the contacts fragment when notified.
 */
final class ContactsLifecycleListener extends LifecycleListener {
    final ContactsFragment fragment;

    ContactsLifecycleListener(ContactsFragment contactsFragment) {
        super((byte) 0);
        this.fragment = contactsFragment;
    }

    @Override
    protected void onChanged() {
        // Data is reloaded before the list is refreshed, so the refresh shows the new data.
        fragment.reloadData();
        fragment.refreshList();
    }
}
