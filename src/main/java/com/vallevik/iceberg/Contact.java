package com.vallevik.iceberg;

import java.util.ArrayList;
import java.util.List;

/**
 * A contact of the phone's address book (read from ContactsContract), keyed by its lookup key: its
 * name, photo, phone numbers and e-mail addresses, and what screening its addresses with the core
 * gave (screened, tags, timestamp). Distinct from model.Contact, which is a user of the service.
 */
public final class Contact {
    public final String lookupKey;
    public String name = "";
    /** The photo's uri (the thumbnail's when there is one); null when the contact has none. */
    public String photo;
    public List<String> phoneNumbers = new ArrayList<String>();
    public List<String> emailAddresses = new ArrayList<String>();
    /** Whether the contact's addresses have been screened. */
    public boolean screened;
    /** What screening found for the contact's addresses (the uris of the users they belong to). */
    public List<String> tags = new ArrayList<String>();
    /** When the contact was screened, in milliseconds; 0 when not known. */
    public long timestamp;

    public Contact(String lookupKey) {
        this.lookupKey = lookupKey;
    }

    /**
     * A copy whose lists can be changed without changing the original's.
     */
    public Contact(Contact other) {
        this.lookupKey = other.lookupKey;
        this.name = other.name;
        this.photo = other.photo;
        this.phoneNumbers = new ArrayList<String>(other.phoneNumbers);
        this.emailAddresses = new ArrayList<String>(other.emailAddresses);
        this.screened = other.screened;
        this.tags = new ArrayList<String>(other.tags);
        this.timestamp = other.timestamp;
    }

    public boolean hasPhoneNumbers() {
        return !phoneNumbers.isEmpty();
    }
}
