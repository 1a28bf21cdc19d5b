package com.vallevik.iceberg;

import android.content.Context;

import com.vallevik.Alaska;
import com.vallevik.events.DataSource;
import com.vallevik.messaging.helpers.ContactSelectionList;
import com.vallevik.model.BbmdsModel;
import com.vallevik.ui.chats.InviteCardType;
import com.vallevik.util.TriState;

import java.util.ArrayList;
import java.util.List;

/**
 * The phone's address book as the service's contact matching knows it: every address-book contact
 * (screened with the core when screening is on) as an IcebergContact, and the outer circle, the
 * address-book contacts who are not contacts in the app. Both lists are computed again when the
 * address book or the screening changes.
 */
public final class ContactsManager {
    /** Held here, so the address-book list lives as long as this manager. */
    private final DataSource<List<Contact>> phoneContacts;

    private final ContactSelectionList<IcebergContact> icebergContacts = new ContactSelectionList<IcebergContact>() {
        @Override
        protected List<IcebergContact> compute() {
            List<IcebergContact> entries = new ArrayList<IcebergContact>();
            for (Contact contact : phoneContacts.get()) {
                IcebergContact entry = new IcebergContact();
                entry.name = contact.name;
                entry.displayName = contact.name;
                entry.avatarUri = contact.photo != null ? contact.photo : "";
                // The e-mail addresses come first: they are what the core matches users by.
                entry.handles.addAll(contact.emailAddresses);
                entry.handles.addAll(contact.phoneNumbers);
                // The tags are the uris of the users the addresses belong to; the first is the match.
                if (!contact.tags.isEmpty()) {
                    entry.id = Alaska.getBbmdsModel().getUser(contact.tags.get(0)).regId;
                    entry.category = InviteCardType.FoundFriends;
                }
                entries.add(entry);
            }
            return entries;
        }
    };

    private final OuterCircle outerCircle = new OuterCircle();

    public ContactsManager(Context context) {
        this.phoneContacts = new ContactsLoader(context).getContacts();
    }

    public DataSource<List<IcebergContact>> getIcebergContacts() {
        return icebergContacts;
    }

    public OuterCircle getOuterCircle() {
        return outerCircle;
    }

    /**
     * The address-book contacts none of whose addresses belongs to a contact in the app.
     */
    public final class OuterCircle extends ContactSelectionList<Contact> {
        @Override
        protected List<Contact> compute() {
            BbmdsModel model = Alaska.getBbmdsModel();
            List<Contact> outer = new ArrayList<Contact>();
            for (Contact contact : phoneContacts.get()) {
                boolean inApp = false;
                for (String userUri : contact.tags) {
                    if (model.contactExists(userUri) == TriState.YES) {
                        inApp = true;
                        break;
                    }
                }
                if (!inApp) {
                    outer.add(contact);
                }
            }
            return outer;
        }

        public int getCount() {
            return size();
        }
    }
}
