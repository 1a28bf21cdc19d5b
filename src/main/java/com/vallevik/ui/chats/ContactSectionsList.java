/*
 * Computes the contacts grid's sections from the model's categories and the fragment's filtered
 * contacts. A first pass makes one section per category and maps each user URI to its category's
 * section. A second pass places each filtered contact through that map, falling back to the
 * default section. isPending follows the category query, so the list counts as pending until
 * categories arrive.
 */
package com.vallevik.ui.chats;

import android.text.TextUtils;

import com.vallevik.Alaska;
import com.vallevik.iceberg.ContactItem;
import com.vallevik.iceberg.ContactKind;
import com.vallevik.messaging.helpers.ObservableList;
import com.vallevik.model.BbmdsModel;
import com.vallevik.model.CategoryContents;
import com.vallevik.model.CategoryItem;
import com.vallevik.model.Contact;
import com.vallevik.ui.GridSection;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The contacts grid's sections: one per category (keyed by its id) holding its filtered users, users
 * in no category under the default category, and phone contacts (if any) under -777. Without a search the
 * find-more entry ends the grid; with one, the cloud-search entry does when the cloud directory is on.
 * While searching, empty sections are left out.
 */
final class ContactSectionsList extends ObservableList<GridSection<ContactItem, Long>> {
    static final long PHONE_CONTACTS_SECTION = -777L;

    final ContactsFragment fragment;

    ContactSectionsList(ContactsFragment contactsFragment) {
        this.fragment = contactsFragment;
    }

    @Override
    protected List<GridSection<ContactItem, Long>> compute() {
        BbmdsModel model = Alaska.getBbmdsModel();
        List<GridSection<ContactItem, Long>> sections = new ArrayList<GridSection<ContactItem, Long>>();
        Map<String, GridSection<ContactItem, Long>> sectionOfUser = new HashMap<String, GridSection<ContactItem, Long>>();
        // The default category id comes from the "defaultCategory" global, or 0 when that value is
        // absent.
        long defaultId = model.getGlobal("defaultCategory").json.optLong("value", 0);
        GridSection<ContactItem, Long> defaultSection = null;
        for (CategoryItem category : model.queryCategory().get()) {
            GridSection<ContactItem, Long> section = new GridSection<ContactItem, Long>(Long.valueOf(category.id));
            sections.add(section);
            if (category.id == defaultId) {
                defaultSection = section;
            }
            for (CategoryContents entry : model.getCategoryContents(String.valueOf(category.id)).get()) {
                // A user listed under several categories lands in the last one visited, because
                // put overwrites the earlier entry.
                sectionOfUser.put(entry.userUri, section);
            }
        }
        // When no category has the default id, a section for it is created and put first, so users
        // in no category still have a place.
        if (defaultSection == null) {
            defaultSection = new GridSection<ContactItem, Long>(Long.valueOf(defaultId));
            sections.add(0, defaultSection);
        }
        GridSection<ContactItem, Long> phoneSection = new GridSection<ContactItem, Long>(Long.valueOf(PHONE_CONTACTS_SECTION));

        for (ContactItem item : fragment.contactsFilter.get()) {
            if (item.kind == ContactKind.LOCAL_CONTACT) {
                phoneSection.items.add(item);
            } else {
                // A contact whose URI appears in no category falls to the default section.
                GridSection<ContactItem, Long> section = sectionOfUser.get(item.contact.uri);
                (section != null ? section : defaultSection).items.add(item);
            }
        }
        if (!phoneSection.items.isEmpty()) {
            sections.add(phoneSection);
        }

        boolean searching = !TextUtils.isEmpty(fragment.searchQuery);
        if (searching) {
            // The loop walks backwards, so removing index i does not shift the indices still to
            // visit. For example, with [A empty, B full], B is checked at i=1 and A is removed at
            // i=0.
            for (int i = sections.size() - 1; i >= 0; i--) {
                if (sections.get(i).items.isEmpty()) {
                    sections.remove(i);
                }
            }
        }
        String fakeUri = null;
        if (!searching) {
            fakeUri = ContactsFragment.FIND_MORE_FAKE_USER_URI;
        } else if (model.isCloudDirectoryEnabled()) {
            fakeUri = ContactsFragment.SEARCH_CLOUD_DIRECTORY_FAKE_USER_URI;
        }
        if (fakeUri != null) {
            // When a search empties every section, a bare default-id section is added to hold the
            // trailing fake entry.
            if (sections.isEmpty()) {
                sections.add(new GridSection<ContactItem, Long>(Long.valueOf(defaultId)));
            }
            Contact fake = new Contact();
            fake.uri = fakeUri;
            // The fake entry goes into the last section so that it ends the grid; when phone
            // contacts exist, that is the -777 section.
            sections.get(sections.size() - 1).items.add(new ContactItem(fake));
        }
        return sections;
    }

    @Override
    public boolean isPending() {
        return Alaska.getBbmdsModel().queryCategory().isPending();
    }
}
