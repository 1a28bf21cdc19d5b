package com.vallevik.model;

import com.vallevik.messaging.helpers.ContactSelectionList;

import java.util.ArrayList;
import java.util.List;

/**
 * The uris of the users in the local user's contact list, in the list's order; pending while the
 * contact list is.
 */
final class UserUriList extends ContactSelectionList<String> {
    private final BbmdsModel model;

    UserUriList(BbmdsModel model) {
        this.model = model;
    }

    @Override
    protected List<String> compute() {
        final List<String> uris = new ArrayList<String>();
        for (final ContactEntry entry : model.queryContact().get()) {
            uris.add(entry.uri);
        }
        return uris;
    }

    @Override
    public boolean isPending() {
        return model.queryContact().isPending();
    }
}
