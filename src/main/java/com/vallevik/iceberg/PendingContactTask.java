/*
 * Background check for outstanding contact work. It returns true while the shared data source is
 * still loading or, with screening enabled, while any contact in the filtered list is unscreened,
 * and false otherwise.
 */
package com.vallevik.iceberg;

import com.vallevik.Alaska;
import com.vallevik.events.BackgroundTask;

import java.lang.ref.WeakReference;
import java.util.List;

public final class PendingContactTask extends BackgroundTask {
    private int lastIndex = 0;
    final ContactsLoader owner;

    public PendingContactTask(ContactsLoader owner2) {
        this.owner = owner2;
    }

    @Override
    protected final Object compute() {
        ContactsDataSource pending = this.owner.cachedSource.get();
        if (pending == null) {
            pending = new ContactsDataSource(this.owner.context, this.owner.backgroundExecutor, this.owner.handler);
            this.owner.cachedSource = new WeakReference<>(pending);
        }
        // Calling getContacts starts the first load if it has not run; the returned value is not
        // used here.
        pending.getContacts();
        if (pending.loadingState.get().booleanValue()) {
            return true;
        }
        if (Alaska.getPreferences().isContactScreeningEnabled()) {
            // Reads the filtered list from the owner, which reflects the screening marks rather
            // than the raw data source.
            List<Contact> contacts = (List) this.owner.getContacts().get();
            int size = contacts.size();
            // Search starts at the last unscreened contact found.
            for (int i = 0; i < size; i++) {
                // The scan wraps around: with lastIndex 3 and size 5 it checks 3, 4, 0, 1, 2. An
                // empty list skips the loop, so the modulo never divides by zero.
                int index = (this.lastIndex + i) % size;
                if (!contacts.get(index).screened) {
                    // Stores the hit so the next call starts its scan there.
                    this.lastIndex = index;
                    return true;
                }
            }
        }
        return false;
    }
}
