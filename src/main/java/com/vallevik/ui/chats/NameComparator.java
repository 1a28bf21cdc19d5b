/*
 * Orders MemberItems by name with compareToIgnoreCase, so "anna" sorts before "Bob" and names
 * differing only in case compare as 0.
 */
package com.vallevik.ui.chats;

import java.util.Comparator;

final class NameComparator implements Comparator {
    final MemberListLoader loader;

    NameComparator(MemberListLoader loader) {
        this.loader = loader;
    }

    @Override
    public final int compare(Object d1, Object d2) {
        return ((MemberItem) d1).name.compareToIgnoreCase(((MemberItem) d2).name);
    }
}
