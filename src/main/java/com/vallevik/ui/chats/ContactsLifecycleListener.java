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
        // The contact area is updated before the delete toast is checked.
        fragment.updateContactArea();
        fragment.showDeleteNotification();
    }
}
