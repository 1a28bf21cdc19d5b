/*
 * Observable contact list that also keeps a reference to the ContactsDataSource that fills it.
 */
package com.vallevik.iceberg;

import com.vallevik.util.ObservableValue;

import java.util.List;

final class ContactsState extends ObservableValue<List<Contact>> {
    final ContactsDataSource owner;

    ContactsState(ContactsDataSource owner2, List list) {
        super(list);
        this.owner = owner2;
    }
}
