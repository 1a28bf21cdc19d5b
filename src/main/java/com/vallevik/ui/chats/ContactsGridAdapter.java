/*
 * Adapts the contact sections to a SectionedGridAdapter. Items are keyed by ContactItem.getKey,
 * headers are ListHeaderViews showing only the left label, and each cell is inflated from
 * list_item_contact_grid and bound according to its kind. The base class calls createHeaderView
 * and bindHeader, and createItemView and bindItem. ContactsListAdapter reuses bindItem and swaps
 * in its own row layout.
 */
package com.vallevik.ui.chats;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.vallevik.Alaska;
import com.vallevik.R;
import com.vallevik.events.DataSource;
import com.vallevik.iceberg.ContactItem;
import com.vallevik.iceberg.ContactKind;
import com.vallevik.messaging.helpers.MessageUtils;
import com.vallevik.model.CategoryItem;
import com.vallevik.ui.AvatarView;
import com.vallevik.ui.GridSection;
import com.vallevik.ui.ListHeaderView;
import com.vallevik.ui.SectionedGridAdapter;
import com.vallevik.util.Dispatcher;
import com.vallevik.util.TriState;

import java.util.List;

/**
 * Binds the ContactsFragment grid: a header per category section and a cell per contact with its
 * avatar and name (busy users get the busy icon); the fake entries show find-more or cloud-search.
 */
class ContactsGridAdapter extends SectionedGridAdapter<ContactItem, String, Long> {
    final ContactsFragment fragment;

    ContactsGridAdapter(ContactsFragment contactsFragment, Context context,
            DataSource<? extends List<GridSection<ContactItem, Long>>> dataSource, Dispatcher dispatcher) {
        super(context, dataSource, dispatcher);
        this.fragment = contactsFragment;
    }

    @Override
    protected final String getItemKey(ContactItem item) {
        return item.getKey();
    }

    @Override
    protected final View createHeaderView() {
        ListHeaderView listHeaderView = new ListHeaderView(context);
        listHeaderView.setRightLabelViewVisibility(View.GONE);
        return listHeaderView;
    }

    // Phone contacts get their own label; a key that names no category is the default one.
    @Override
    protected final void bindHeader(View view, Long key) {
        String label;
        // The -777 key marks the phone-contacts section; any other key is looked up as a category
        // id.
        if (key.longValue() == ContactSectionsList.PHONE_CONTACTS_SECTION) {
            label = context.getString(R.string.outer_circle_category_phone_contacts);
        } else {
            CategoryItem category = Alaska.getBbmdsModel().getCategory(key.toString());
            // A key with no existing category, such as a default section created because the
            // default category was missing, is labelled as BBM contacts.
            label = category.exists == TriState.YES ? MessageUtils.getCategoryName(category)
                    : context.getString(R.string.outer_circle_category_bbm_contacts);
        }
        ((ListHeaderView) view).setLeftLabel(label);
    }

    @Override
    protected View createItemView(ViewGroup parent, int position) {
        return LayoutInflater.from(context).inflate(R.layout.list_item_contact_grid, parent, false);
    }

    @Override
    protected void bindItem(View view, ContactItem item) {
        TextView name = (TextView) view.findViewById(R.id.contact_name);
        AvatarView avatar = (AvatarView) view.findViewById(R.id.contact_avatar);
        // Views can be bound again for another item, so the busy icon from an earlier bind is
        // cleared before each bind.
        name.setCompoundDrawables(null, null, null, null);
        if (item.kind == ContactKind.LOCAL_CONTACT) {
            name.setText(item.localContact.name);
            avatar.setContent(item.localContact);
        } else if (TextUtils.equals(item.contact.uri, ContactsFragment.FIND_MORE_FAKE_USER_URI)) {
            name.setText(R.string.find_more_friends);
            avatar.setContent(R.drawable.ic_menu_add_contact);
        } else if (TextUtils.equals(item.contact.uri, ContactsFragment.SEARCH_CLOUD_DIRECTORY_FAKE_USER_URI)) {
            name.setText(R.string.cloud_directory_contact_add_coworkers);
            avatar.setContent(R.drawable.ic_menu_add_contact);
        } else {
            name.setText(item.getDisplayName());
            // Only real users can show busy; the fragment's busy icon goes on the left of the
            // name.
            if (item.contact.busy) {
                name.setCompoundDrawables(fragment.busyIcon, null, null, null);
            }
            avatar.setContent(item.contact);
        }
    }
}
