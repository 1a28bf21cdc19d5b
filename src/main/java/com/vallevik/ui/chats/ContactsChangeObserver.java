package com.vallevik.ui.chats;

import com.vallevik.events.LifecycleListener;

/**
 * Follows the contacts: switches the contact area's layout and shows the delete toast once all
 * pending deletions are through.
 */
final class ContactsChangeObserver extends LifecycleListener {
    final ContactsFragment fragment;

    ContactsChangeObserver(ContactsFragment contactsFragment) {
        super((byte) 0);
        this.fragment = contactsFragment;
    }

    @Override
    protected void onChanged() {
        fragment.updateContactArea();
        fragment.showDeleteNotification();
    }
}
