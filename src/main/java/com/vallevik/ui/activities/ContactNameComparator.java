/*
 * Orders Contact objects alphabetically by displayName, ignoring case, so member lists can be
 * sorted by name.
 */
package com.vallevik.ui.activities;

import com.vallevik.model.Contact;

import java.util.Comparator;

final class ContactNameComparator implements Comparator {

    final MpcContactsLoader mLoader;

    ContactNameComparator(MpcContactsLoader loader) {
        mLoader = loader;
    }

    @Override
    public int compare(final Object o1, final Object o2) {
        Contact contact1 = (Contact) o1;
        Contact contact2 = (Contact) o2;
        // Both arguments must be Contact objects with a non-null displayName, or the cast or call
        // throws. Names that differ only in case compare as 0.
        return contact1.displayName.compareToIgnoreCase(contact2.displayName);
    }

}
