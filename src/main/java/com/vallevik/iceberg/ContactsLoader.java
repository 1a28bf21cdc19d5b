/*
 * Sets up the contacts pipeline for one context: a handler and dispatcher on the creating thread's
 * looper, a small background pool, and a ContactStore for screening data. getContacts hands out a
 * FilteredContactsLoader. FilteredContactsLoader and PendingContactTask both read and refill
 * cachedSource, so they reuse one ContactsDataSource while something still holds it.
 */
package com.vallevik.iceberg;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.vallevik.Alaska;
import com.vallevik.messaging.helpers.ContactSelectionList;
import com.vallevik.events.DataSource;
import com.vallevik.util.Dispatcher;
import com.vallevik.util.HandlerDispatcher;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class ContactsLoader {
    // Placeholder map value for addresses that still need screening info.
    static final Object LOCK = new Object();

    private final Dispatcher mainExecutor;
    final Handler handler;
    final Context context;
    final ThreadPoolExecutor backgroundExecutor;
    public final ContactStore store;

    /**
     * Held weakly, so the data source and its registered observer can be collected when nothing
     * uses them; readers create a new one when get returns null.
     */
    WeakReference<ContactsDataSource> cachedSource = new WeakReference<>(null);

    private WeakReference<ContactSelectionList<Contact>> cachedContactsLoader = new WeakReference<>(null);
    public WeakReference<DataSource<Boolean>> pendingFlag = new WeakReference<>(null);

    public ContactsLoader(Context context2) {
        this.context = context2;
        // Bound to the looper of the thread that constructs this loader; data-source deliveries
        // and observer callbacks run there.
        this.handler = new Handler(Looper.myLooper());
        this.mainExecutor = new HandlerDispatcher(this.handler);
        // One core thread, with a second started only once four tasks are queued; the extra thread
        // ends after 30 idle seconds. With both threads busy and the queue full, the default
        // policy rejects further tasks.
        this.backgroundExecutor = new ThreadPoolExecutor(1, 2, 30, TimeUnit.SECONDS, new ArrayBlockingQueue(4));
        this.store = new ContactStore(context2, Alaska.getNotificationCounts(), this.backgroundExecutor, this.mainExecutor);
    }

    /**
     * Returns the same FilteredContactsLoader while something else still holds it strongly;
     * otherwise it builds a fresh one and caches it weakly.
     */
    public final DataSource<List<Contact>> getContacts() {
        ContactSelectionList localContactsLoader = cachedContactsLoader.get();
        if (null == localContactsLoader) {
            localContactsLoader = new FilteredContactsLoader(this);
            cachedContactsLoader = new WeakReference<>(localContactsLoader);
        }
        return localContactsLoader;
    }
}
