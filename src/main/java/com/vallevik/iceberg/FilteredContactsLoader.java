/*
 * Computes the contact list shown to callers and adds screening results when contact screening is
 * enabled. It reuses or recreates the shared ContactsDataSource, reads its current list, and marks
 * contacts using the ContactStore screener. Addresses the screener has no data for yet are
 * gathered and sent to fetchBlockInfo in one batch. With screening off, the source list is
 * returned unchanged.
 */
package com.vallevik.iceberg;

import android.text.TextUtils;

import com.vallevik.Alaska;
import com.vallevik.messaging.helpers.ContactSelectionList;
import com.vallevik.util.TriState;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class FilteredContactsLoader extends ContactSelectionList<Contact> {
    final ContactsLoader owner;

    FilteredContactsLoader(ContactsLoader owner2) {
        this.owner = owner2;
    }

    @Override
    protected final List<Contact> compute() {
        // Reuses the data source cached on the owner, so this loader and PendingContactTask share
        // one query and one observer.
        ContactsDataSource source = this.owner.cachedSource.get();
        if (source == null) {
            source = new ContactsDataSource(this.owner.context, this.owner.backgroundExecutor, this.owner.handler);
            this.owner.cachedSource = new WeakReference<>(source);
        }
        // Reads the current value without waiting; before the first delivery this is the empty
        // initial list.
        List<Contact> contacts = (List) source.getContacts().get();
        if (Alaska.getPreferences().isContactScreeningEnabled()) {
            ContactScreener screener = this.owner.store.getScreener();
            List<Contact> out = new ArrayList<>();
            // Keyed by address, so an address that appears on several contacts is requested only
            // once.
            Map<String, Object> neededInfo = new HashMap<>();
            for (Contact contact : contacts) {
                if (contact.emailAddresses == null || contact.emailAddresses.isEmpty()) {
                    // Contacts with no email cannot be screened, so they are added as screened
                    // copies with no tags and timestamp 0.
                    Contact scratch = new Contact(contact);
                    scratch.screened = true;
                    scratch.tags = new ArrayList();
                    scratch.timestamp = 0;
                    out.add(scratch);
                } else {
                    for (String address : contact.emailAddresses) {
                        TriState state = screener.getState(address);
                        ContactBlockInfo blockInfo = screener.getBlockInfo(address);
                        // NO queues the address for fetching and leaves the contact unchanged for
                        // it; any state other than NO or YES also leaves it unchanged.
                        if (state == TriState.NO) {
                            neededInfo.put(address, ContactsLoader.LOCK);
                        } else if (state == TriState.YES) {
                            // The new tags are the block info's blocked addresses followed by the
                            // contact's existing tags.
                            List<String> blocked = new ArrayList<>();
                            blocked.addAll(blockInfo.blockedAddresses);
                            blocked.addAll(contact.tags);
                            // Later addresses keep working on this screened copy.
                            contact = new Contact(contact);
                            contact.screened = true;
                            contact.tags = blocked;
                            // A missing or unparsable time becomes 0: "42" gives 42, while "abc"
                            // gives 0.
                            if (TextUtils.isEmpty(blockInfo.timeValue)) {
                                contact.timestamp = 0;
                            } else {
                                try {
                                    contact.timestamp = Long.parseLong(blockInfo.timeValue);
                                } catch (Exception e) {
                                    contact.timestamp = 0;
                                }
                            }
                        }
                    }
                    // Adds the last copy made for this contact, or the original contact if no
                    // address was YES.
                    out.add(contact);
                }
            }
            if (!neededInfo.keySet().isEmpty()) {
                // The fetch is requested after the loop with a copy of the key set; this call
                // still returns the list without those results.
                this.owner.store.fetchBlockInfo(new ArrayList(neededInfo.keySet()));
            }
            return out;
        }
        return contacts;
    }
}
