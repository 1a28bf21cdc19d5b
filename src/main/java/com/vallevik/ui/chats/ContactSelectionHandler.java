package com.vallevik.ui.chats;

import com.vallevik.ui.ItemSelectionListener;

/**
 * Shows the contacts checked in the contextual action mode as selected in the grid.
 */
final class ContactSelectionHandler implements ItemSelectionListener {
    final ContactsFragment fragment;

    ContactSelectionHandler(ContactsFragment contactsFragment) {
        this.fragment = contactsFragment;
    }

    @Override
    public boolean isSelected(Object item) {
        return fragment.selectionHelper != null && fragment.selectionHelper.getCheckedItems().contains(item);
    }
}
