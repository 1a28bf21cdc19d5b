/*
 * Keeps an observable list of device contacts that have an email or phone entry, and loads it off
 * the main thread. getContacts starts the first load. ContactsLoadTask runs queryContacts on the
 * executor and posts ContactsDeliverTask to the main handler, which clears the loading flag and
 * publishes the list into contactsState. ContactsObserver watches the contacts data URI and calls
 * load again on each change. The loading flag lets load start at most one query at a time.
 */
package com.vallevik.iceberg;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.os.Handler;
import android.provider.ContactsContract;
import android.text.TextUtils;

import com.vallevik.Logger;
import com.vallevik.events.DataSource;
import com.vallevik.util.ObservableValue;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;

public final class ContactsDataSource {
    /**
     * Columns read for each data row; queryContacts looks each one up by name, so their order here
     * does not matter.
     */
    private static final String[] PROJECTION = {"_id", "photo_thumb_uri", "photo_uri", "lookup", "display_name", "mimetype", "data1"};
    final ContentResolver resolver;
    private final Runnable loadTask = new ContactsLoadTask(this);
    private final Executor executor;

    /**
     * Published contact list; it holds an empty immutable list until the first delivery replaces
     * it.
     */
    final ObservableValue<List<Contact>> contactsState = new ContactsState(this, Collections.emptyList());
    /**
     * True from construction until the first delivery; load never sets it back to true, so it
     * stays false during later reloads.
     */
    final ObservableValue<Boolean> loadingState = new ObservableValue<>(true);
    final Handler mainHandler;
    private final ContactsObserver observer;
    /**
     * Set by load and cleared by ContactsDeliverTask on the main handler. While it is set, further
     * load calls are dropped rather than queued.
     */
    boolean loading;
    /**
     * Makes getContacts trigger only the first load; later refreshes come from the observer or
     * from direct load calls.
     */
    private boolean started;

    public ContactsDataSource(Context context, Executor executor2, Handler handler) {
        this.executor = executor2;
        this.mainHandler = handler;
        this.resolver = context.getContentResolver();
        this.observer = new ContactsObserver(handler, this, this.resolver);
        // notifyForDescendants is false, so only notifications for this exact URI reach the
        // observer.
        this.resolver.registerContentObserver(ContactsContract.Data.CONTENT_URI, false, this.observer);
    }

    @Override
    protected final void finalize() throws Throwable {
        super.finalize();
        // Unregisters the observer when the data source is finalized; the observer also removes
        // itself if a change arrives after its owner is gone.
        this.observer.unregister();
    }

    /**
     * Returns the live state at once, and it may still be empty; callers observe it to get the
     * loaded list.
     */
    public final DataSource<List<Contact>> getContacts() {
        if (!this.started) {
            this.started = true;
            load();
        }
        return this.contactsState;
    }

    public final void load() {
        if (!this.loading) {
            this.loading = true;
            this.executor.execute(this.loadTask);
        }
    }

    /**
     * Builds one Contact per lookup key from all matching rows. Every email and every qualifying
     * phone is kept, and the last non-empty name wins.
     */
    public static List<Contact> queryContacts(ContentResolver resolver2) {
        List<Contact> contacts;
        // Selects data rows in a visible group whose display name is not empty and whose data1 is
        // a non-empty email or phone value, sorted by display name.
        String str = "display_name<>'' AND in_visible_group=1  AND ((data1<>'' AND mimetype = 'vnd.android.cursor.item/email_v2') OR (data1<>'' AND mimetype = 'vnd.android.cursor.item/phone_v2'))";
        Cursor cursor = resolver2.query(ContactsContract.Data.CONTENT_URI, PROJECTION, str, null, "display_name ASC");
        if (cursor != null) {
            int lookUpIndx = cursor.getColumnIndex("lookup");
            int mimeTypeIndx = cursor.getColumnIndex("mimetype");
            int addressIndx = cursor.getColumnIndex("data1");
            int nameIndx = cursor.getColumnIndex("display_name");
            int photoThumbUriIndex = cursor.getColumnIndex("photo_thumb_uri");
            int photoUriIndex = cursor.getColumnIndex("photo_uri");
            // Groups rows by lookup key, because one contact has a row for each email and phone.
            // The result is built from the map's values, so its order follows HashMap iteration,
            // not the query's name sort.
            Map<String, Contact> cookup = new HashMap<>();
            while (cursor.moveToNext()) {
                String lookUpColumnValue = cursor.getString(lookUpIndx);
                Contact existing = cookup.get(lookUpColumnValue);
                if (existing == null) {
                    existing = new Contact(lookUpColumnValue);
                    cookup.put(lookUpColumnValue, existing);
                }
                String mime = cursor.getString(mimeTypeIndx);
                String emailaddr = cursor.getString(addressIndx);
                if (mime.equals("vnd.android.cursor.item/email_v2")) {
                    existing.emailAddresses.add(emailaddr);
                } else if (mime.equals("vnd.android.cursor.item/phone_v2") && !emailaddr.startsWith("#") && !emailaddr.startsWith("*") && emailaddr.length() > 3) {
                    existing.phoneNumbers.add(emailaddr);
                }
                String name = cursor.getString(nameIndx);
                if (!TextUtils.isEmpty(name)) {
                    existing.name = name;
                }
                String thumbnail = cursor.getString(photoThumbUriIndex);
                // The thumbnail is preferred. An empty or missing one falls back to the full photo
                // URI, and if that is also null the contact keeps any photo set by an earlier row.
                if (thumbnail == null || thumbnail.equals("")) {
                    thumbnail = cursor.getString(photoUriIndex);
                }
                if (null != thumbnail) {
                    existing.photo = thumbnail;
                }
            }
            contacts = new ArrayList<>(cookup.values());
            // The cursor is closed only after every row has been copied into the contacts.
            cursor.close();
            Logger.info("LCE: Loaded " + contacts.size() + " email addresses");
        } else {
            // A null cursor yields an empty immutable list instead of null.
            contacts = Collections.emptyList();
        }
        return contacts;
    }
}
