/*
 * Runs on the main handler to finish a load, in this order: it clears the data source's loading
 * flag so another load can start, publishes the queried list into contactsState, then sets
 * loadingState to false.
 */
package com.vallevik.iceberg;

import java.util.List;

final class ContactsDeliverTask implements Runnable {
    final List contacts;
    final ContactsLoadTask owner;

    ContactsDeliverTask(ContactsLoadTask owner2, List list) {
        this.owner = owner2;
        this.contacts = list;
    }

    @Override
    public final void run() {
        this.owner.owner.loading = false;
        this.owner.owner.contactsState.set(this.contacts);
        this.owner.owner.loadingState.set(false);
    }
}
