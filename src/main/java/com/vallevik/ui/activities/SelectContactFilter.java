/*
 * Decides which contact items stay in the picker list. Exclusion rules from the activity run
 * first, and an item that passes them is then matched against the search text by the
 * TextFilteredList parent, which gets the text to compare from getSearchKey.
 */
package com.vallevik.ui.activities;

import com.vallevik.events.DataSource;
import com.vallevik.iceberg.ContactItem;
import com.vallevik.iceberg.ContactKind;
import com.vallevik.model.Contact;
import com.vallevik.messaging.helpers.TextFilteredList;
import com.vallevik.util.ConversationChecks;

import java.util.Iterator;

final class SelectContactFilter extends TextFilteredList
{

    final SelectContactActivity activity;

    SelectContactFilter( final SelectContactActivity activity, final DataSource datasource )
    {
        super( datasource );
        this.activity = activity;
    }

    @Override
    protected final boolean matches( final Object obj )
    {
        final ContactItem contactItem = (ContactItem)obj;
        if( contactItem.kind == ContactKind.USER ) {
            final Contact contact = contactItem.contact;
            // Excluded users are dropped by uri, whatever the search text.
            if( activity.excludedContacts.contains( contact.uri ) ) {
                return false;
            }
            // protectedMode 2 keeps only protected contacts, and mode 1 keeps only contacts that
            // support a protected chat. Any other value applies neither rule.
            if( activity.protectedMode == 2 && !ConversationChecks.isProtected( contact ) ) {
                return false;
            }
            if( activity.protectedMode == 1 && !ConversationChecks.supportsProtectedChat( contact ) ) {
                return false;
            }
            // A user is also dropped when any group id it lists is in excludedPins. A null group
            // list skips this check, as it does for the placeholder users.
            if( contact.groupIds != null ) {
                Iterator<String> iterator = contact.groupIds.iterator();
                do {
                    if( !iterator.hasNext() ) {
                        break;
                    }
                    final String s = iterator.next();
                    if( activity.excludedPins.contains( s ) ) {
                        return false;
                    }
                } while( true );
            }
        }
        else if( contactItem.kind == ContactKind.LOCAL_CONTACT ) {
            final com.vallevik.iceberg.Contact contact1 = contactItem.localContact;
            // Local contacts without phone numbers are rejected before their pin, the first phone
            // number, is read.
            if( !contact1.hasPhoneNumbers() ) {
                return false;
            }
            // Only the first phone number is checked.
            if( activity.excludedPins.contains( contact1.phoneNumbers.get( 0 ) ) ) {
                return false;
            }
        }
        // Items of any other kind skip the exclusion rules and are judged by the text match alone.
        return super.matches( obj );
    }

    @Override
    public final String getSearchKey( final Object obj )
    {
        // The search text is compared against the item's display name.
        return ( (ContactItem)obj ).getDisplayName();
    }
}
