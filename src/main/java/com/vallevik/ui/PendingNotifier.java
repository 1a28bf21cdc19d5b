/*
 * Loads the owner's contact once the owner is ready. While not ready, it returns true and loads
 * nothing. When ready, it loads the contact for the current uri, or returns false if the uri is
 * empty.
 */
package com.vallevik.ui;

import com.vallevik.events.ActionListener;

final class PendingNotifier extends ActionListener {
    final ContextualTitleSource owner;

    PendingNotifier(ContextualTitleSource owner) {
        this.owner = owner;
    }

    @Override
    protected final boolean attempt() {
        if (!owner.ready) {
            return true;
        } else {
            String userId = owner.contactSource.get().uri;
            if (userId.isEmpty()) {
                return false;
            }
            owner.loadContact(userId);
            return true;
        }
    }
}
