/*
 * Filters a wrapped contact data source by text, matching each ContactItem by its display name.
 */
package com.vallevik.ui.chats;

import com.vallevik.events.DataSource;
import com.vallevik.iceberg.ContactItem;
import com.vallevik.messaging.helpers.TextFilteredList;

/**
 * Filters out contact list data by key
 */
final class ContactsFilteredList extends TextFilteredList {
        final ContactsFragment fragment;

        ContactsFilteredList(final ContactsFragment contactsFragment,
            final DataSource wrapped) {
            super(wrapped);
            fragment = contactsFragment;
        }

        @Override
        public String getSearchKey(final Object item) {
            // Each item must be a ContactItem, and its display name is the text the filter matches
            // against.
            return ((ContactItem) item).getDisplayName();
        }
}
