package com.vallevik.iceberg;

/**
 * What a ContactItem holds: a user of the service, or a contact of the phone's address book.
 */
public enum ContactKind {
    USER,
    LOCAL_CONTACT
}
