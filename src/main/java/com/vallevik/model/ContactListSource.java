package com.vallevik.model;

import com.vallevik.events.BackgroundTask;
import com.vallevik.messaging.helpers.ContactSelectionList;
import com.vallevik.model.entity.cache.ObjectCache;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's contacts: the user of each uri of the uri list, read from the "user" cache, in the
 * list's order. A user the core hasn't answered for yet is there with exists MAYBE.
 */
final class ContactListSource extends ContactSelectionList<Contact> {
    private final BackgroundTask<List<String>> uris;
    private final ObjectCache<Contact> users;

    ContactListSource(BbmdsModel model, BackgroundTask<List<String>> uris, ObjectCache<Contact> users) {
        this.uris = uris;
        this.users = users;
    }

    @Override
    protected List<Contact> compute() {
        final List<Contact> contacts = new ArrayList<Contact>();
        for (final String uri : uris.get()) {
            contacts.add(users.get(uri).get());
        }
        return contacts;
    }
}
