package com.vallevik.iceberg;

/**
 * One row of the contact lists and pickers: a user of the service (kind USER, in contact) or a
 * contact of the phone's address book (kind LOCAL_CONTACT, in localContact).
 */
public final class ContactItem {
    public final ContactKind kind;
    /** The user; null for a local contact. */
    public final com.vallevik.model.Contact contact;
    /** The address-book contact; null for a user. */
    public final Contact localContact;

    public ContactItem(com.vallevik.model.Contact contact) {
        this.kind = ContactKind.USER;
        this.contact = contact;
        this.localContact = null;
    }

    public ContactItem(Contact localContact) {
        this.kind = ContactKind.LOCAL_CONTACT;
        this.contact = null;
        this.localContact = localContact;
    }

    /**
     * A user's PIN; for a local contact its first phone number, which stands for its PIN, or "" when
     * it has none.
     */
    public String getPin() {
        if (kind == ContactKind.USER) {
            return contact.pin;
        }
        return localContact.hasPhoneNumbers() ? localContact.phoneNumbers.get(0) : "";
    }

    /**
     * The name shown and searched for: a user's display name, a local contact's name.
     */
    public String getDisplayName() {
        return kind == ContactKind.USER
                ? com.vallevik.messaging.helpers.MessageUtils.getDisplayName(contact) : localContact.name;
    }

    /**
     * Identifies the row: a user's uri, a local contact's lookup key.
     */
    public String getKey() {
        return kind == ContactKind.USER ? contact.uri : localContact.lookupKey;
    }
}
