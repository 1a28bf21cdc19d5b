package com.vallevik.model;

import com.vallevik.Alaska;
import com.vallevik.events.DataSource;
import com.vallevik.iceberg.ContactItem;
import com.vallevik.iceberg.ContactsLoader;
import com.vallevik.messaging.helpers.ContactSelectionList;

import java.util.ArrayList;
import java.util.List;

/**
 * The rows of an iceberg list, unsorted: every user of the contact list, then, when phone contacts
 * are included, every contact of the phone's address book (screened when screening is on).
 * Computed again when either list changes.
 */
final class IcebergSource extends ContactSelectionList<ContactItem> {
    private final BbmdsModel model;
    /** Held here, so the address-book list lives as long as this source; null without phone contacts. */
    private final DataSource<List<com.vallevik.iceberg.Contact>> phoneContacts;

    IcebergSource(BbmdsModel model, boolean online) {
        this.model = model;
        this.phoneContacts = online ? new ContactsLoader(Alaska.getInstance()).getContacts() : null;
    }

    @Override
    protected final List<ContactItem> compute() {
        List<ContactItem> items = new ArrayList<ContactItem>();
        for (Contact contact : model.getContacts().get()) {
            items.add(new ContactItem(contact));
        }
        if (phoneContacts != null) {
            for (com.vallevik.iceberg.Contact contact : phoneContacts.get()) {
                items.add(new ContactItem(contact));
            }
        }
        return items;
    }
}
