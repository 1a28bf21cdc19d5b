/*
 * Background half of a contacts load: it queries the resolver on the executor thread, then posts
 * the result to the main handler wrapped in a ContactsDeliverTask.
 */
package com.vallevik.iceberg;

import java.util.List;

final class ContactsLoadTask implements Runnable {
    final ContactsDataSource owner;

    ContactsLoadTask(ContactsDataSource owner2) {
        this.owner = owner2;
    }

    @Override
    public final void run() {
        List<Contact> contacts = ContactsDataSource.queryContacts(this.owner.resolver);
        this.owner.mainHandler.post(new ContactsDeliverTask(this, contacts));
    }
}
