package com.vallevik.ui.activities;

import com.vallevik.events.DataSource;
import com.vallevik.messaging.helpers.FilteredList;
import com.vallevik.messaging.helpers.MessageUtils;
import com.vallevik.model.Contact;

import java.util.List;
import java.util.Locale;

/**
 * Suggestions for the broadcast: the contacts whose name contains the text in the input field,
 * ignoring case, and that are not recipients yet. Empty while the input field is empty.
 */
final class BroadcastContactList extends FilteredList<Contact> {
    final BroadcastActivity activity;

    BroadcastContactList(BroadcastActivity activity, DataSource<List<Contact>> contacts) {
        super(contacts);
        this.activity = activity;
    }

    @Override
    protected final boolean matches(Contact contact) {
        String input = activity.inputText.get().trim().toLowerCase(Locale.getDefault());
        return !input.isEmpty()
                && !activity.excludedUris.getAll().contains(contact.uri)
                && MessageUtils.getDisplayName(contact).toLowerCase(Locale.getDefault()).contains(input);
    }
}
