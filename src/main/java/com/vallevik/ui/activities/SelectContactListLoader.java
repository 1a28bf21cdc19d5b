/*
 * Builds the picker's full item list. It copies the activity's contact source and appends up to
 * two placeholder rows, find-more and then start-chat-from-PIN. Each placeholder is a Contact
 * holding only a fixed uri, which the adapter and click listener recognise.
 */
package com.vallevik.ui.activities;

import com.vallevik.iceberg.ContactItem;
import com.vallevik.model.Contact;
import com.vallevik.messaging.helpers.ContactSelectionList;

import java.util.ArrayList;
import java.util.List;

final class SelectContactListLoader extends ContactSelectionList<ContactItem>
{

    final SelectContactActivity activity;

    SelectContactListLoader( final SelectContactActivity activity )
    {
        super();
        this.activity = activity;
    }

    @Override
    protected final List<ContactItem> compute()
    {
        // The items are copied into a new list, so appending placeholders leaves the source's own
        // list unchanged.
        final ArrayList<ContactItem> arraylist = new ArrayList<ContactItem>( activity.contactSource.getItems() );
        // Placeholder rows for "find more friends" and "start chat from PIN"
        if( activity.showFindMore.get().booleanValue() ) {
            final Contact contact = new Contact();
            contact.uri = "select_contact_activity_find_more_fake_user_uri";
            arraylist.add( new ContactItem( contact ) );
        }
        if( activity.showStartChat.get().booleanValue() ) {
            final Contact contact1 = new Contact();
            contact1.uri = "select_contact_activity_start_chat_from_pin_fake_user_uri";
            arraylist.add( new ContactItem( contact1 ) );
        }
        return arraylist;
    }
}
