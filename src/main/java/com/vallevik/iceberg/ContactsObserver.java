/*
 * Turns contact-data changes into reloads of its ContactsDataSource. It holds the owner weakly, so
 * being registered with the resolver does not keep the owner alive. If a change arrives after the
 * owner was collected, it unregisters itself instead.
 */
package com.vallevik.iceberg;

import android.content.ContentResolver;
import android.database.ContentObserver;
import android.os.Handler;

import java.lang.ref.WeakReference;

final class ContactsObserver extends ContentObserver {
    private final WeakReference<ContactsDataSource> ownerRef;
    private final ContentResolver resolver;

    public ContactsObserver(Handler handler, ContactsDataSource owner, ContentResolver resolver2) {
        // Change callbacks are delivered through this handler.
        super(handler);
        this.ownerRef = new WeakReference<>(owner);
        this.resolver = resolver2;
    }

    @Override
    public final void onChange(boolean selfChange) {
        super.onChange(selfChange);
        ContactsDataSource owner = this.ownerRef.get();
        if (owner == null) {
            unregister();
        } else {
            owner.load();
        }
    }

    public final void unregister() {
        this.resolver.unregisterContentObserver(this);
    }
}
