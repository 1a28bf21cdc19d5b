/*
 * Loads the owner's contact from contactSource's uri and returns true; when the uri is empty it
 * returns false and loads nothing. Unlike PendingNotifier, it does not check ready.
 */
package com.vallevik.ui;

import com.vallevik.events.ActionListener;

final class ReplyWriteTask extends ActionListener {
    final ContextualTitleSource owner;

    ReplyWriteTask(ContextualTitleSource actionBarView) {
        this.owner = actionBarView;
    }

    @Override
    protected final boolean attempt() {
        String str = this.owner.contactSource.get().uri;
        if (str.isEmpty()) {
            return false;
        }
        this.owner.loadContact(str);
        return true;
    }
}
